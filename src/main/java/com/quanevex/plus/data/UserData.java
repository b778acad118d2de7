/*
 * Keeps one user's login state: session fields, plus name, photo, id and email for the plain
 * account and for Facebook and Google Plus. m_ConnectedLoginService picks which set getUserName
 * and getUserPhoto read. setConnectionLogginService keeps the per-service login flags in step with
 * that choice.
 */
package com.quanevex.plus.data;

import com.quanevex.PlusDefine.CONNECTED_LOGIN_SERVICE;

public class UserData {
	public CONNECTED_LOGIN_SERVICE m_ConnectedLoginService = CONNECTED_LOGIN_SERVICE.QUANEVEX_PLUS;
	
	public int m_login_no = 0;
	public long m_login_ctime = 0;
	public String m_session_key = "";
	public String m_UniqID = "";
	public String m_Email = "";
	
	public boolean m_AP_IsLogin = false;
	public String m_UserID = "";
	public String m_UserPhoto = "";
	public String m_UserName = "";
	public String m_UserEmail = "";
	
	public boolean m_FB_IsLogin = false;
	public String m_FB_UserID = "";
	public String m_FB_UserPhoto = "";
	public String m_FB_UserName = "";
	public String m_FB_UserEmail = "";
	
	public boolean m_GP_IsLogin = false;
	public String m_GP_UserID = "";
	public String m_GP_UserPhoto = "";
	public String m_GP_UserName = "";
	public String m_GP_UserEmail = "";
	

	/**
	 * Choosing Facebook or Google Plus raises only that service's flag and leaves the other one as
	 * it was. Any other value clears both flags, and m_AP_IsLogin is never changed here.
	 */
	public void setConnectionLogginService(CONNECTED_LOGIN_SERVICE CLS) {
		m_ConnectedLoginService = CLS;
		if(CLS == CONNECTED_LOGIN_SERVICE.FACEBOOK){
			m_FB_IsLogin = true;
		}else if(CLS == CONNECTED_LOGIN_SERVICE.GOOGLE_PLUS){
			m_GP_IsLogin = true;
		}else{
			m_FB_IsLogin = false;
			m_GP_IsLogin = false;
		}
		
	}
	
	/**
	 * After setConnectionLogginService(GOOGLE_PLUS) this returns m_GP_UserName. With the default
	 * service it returns m_UserName.
	 */
	public String getUserName(){
		if(m_ConnectedLoginService == CONNECTED_LOGIN_SERVICE.FACEBOOK){
			return m_FB_UserName;
		}else if(m_ConnectedLoginService == CONNECTED_LOGIN_SERVICE.GOOGLE_PLUS){
			return m_GP_UserName;
		}else{
			return m_UserName;
		}
	}
	
	public String getUserPhoto(){
		if(m_ConnectedLoginService == CONNECTED_LOGIN_SERVICE.FACEBOOK){
			return m_FB_UserPhoto;
		}else if(m_ConnectedLoginService == CONNECTED_LOGIN_SERVICE.GOOGLE_PLUS){
			return m_GP_UserPhoto;
		}else{
			return m_UserPhoto;
		}
	}
}
