package com.quanevex.plus.data;

/**
 * Banner image and link for a news banner entry.
 */
public class ADForNewsBannerData {
	public int m_no = 0; //고유번호
	public String m_banner_url = ""; //배너이미지 주소
	public String m_link_url = ""; //링크주소
	
	public ADForNewsBannerData(){
	}
}
