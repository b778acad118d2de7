/*
 * Plain record of one notice. Its type starts at 10 rather than zero.
 */
package com.quanevex.plus.data;

public class NoticeInfoData {
	public int notice_no = 0;
	public int notice_type = 10;
	public String contents = "";
	public String image_url = "";
	public String link_url = "";
	
	public NoticeInfoData(){
	}
}
