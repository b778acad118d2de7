/*
 * Holds one ad record, pairing a number with a key string.
 */
package com.quanevex.plus.data;

public class ADForAdmobData {
	public int m_no = 0; //고유번호
	public String m_key = "";
	
	public ADForAdmobData(){
	}
}
