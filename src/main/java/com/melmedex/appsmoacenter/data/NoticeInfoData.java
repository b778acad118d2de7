package com.melmedex.appsmoacenter.data;

/**
 * A notice entry pairing its number with a web page address.
 */
public class NoticeInfoData {
	public int m_No = 0;			// 공지 번호
	public String m_Url = "";;		// 웹페이지 주소
}
