/*
 * Shared constants for the client: the module version, the server base address, the endpoint names
 * and the state enums the engine keeps.
 */
package com.quanevex;

public interface PlusDefine {

	//=================================================================================================
	//Plus Define
	//=================================================================================================
	public static final String m_QuanevexPlusVersion = "1.0.0";
	/**
	 * getHttpURLConnection appends an endpoint name to this base, so the base must end with a
	 * slash; login, for instance, resolves to this base followed by login.jsp.
	 */
	public static final String SERVER_MOBILE_URL = "http://www.mobileplus.example:30488/mobile_plus/api/v1.0/";
	
	/**
	 * Each API_PLUS_ value is a path relative to SERVER_MOBILE_URL, not a full address.
	 */
	public static final String API_PLUS_URL				= "url.jsp";
	public static final String API_PLUS_GET_PUBLICKEY	= "getPublicKey.jsp";
	public static final String API_PLUS_SET_TOKEN		= "setToken.jsp";
	public static final String API_PLUS_BIND_SNS		= "bindSNS.jsp"; 
	public static final String API_PLUS_VERIFY_FRIENDS	= "verifyFriends.jsp"; 
	public static final String API_PLUS_LOGIN 			= "login.jsp";
	public static final String API_PLUS_LOGOUT 			= "logout.jsp";
	public static final String API_PLUS_SAVE_USERDATA 	= "saveUserData.jsp";
	public static final String API_PLUS_LOAD_USERDATA 	= "loadUserData.jsp";
	public static final String API_PLUS_GET_RANK_LIST_R = "getRankListR.jsp";
	public static final String API_PLUS_GET_RANK_LIST_Z = "getRankListSZ.jsp";
	public static final String API_PLUS_GET_RANK_LIST 	= "getRankList.jsp";
	public static final String API_PLUS_GET_FRIEND_RANK_LIST = "getFriendRankList.jsp"; 
	public static final String API_PLUS_POST_SCORE_R 	= "postScoreR.jsp";
	public static final String API_PLUS_POST_SCORE 		= "postScore.jsp";
	public static final String API_PLUS_GET_GIFT_LIST 	= "getGiftList.jsp";
	public static final String API_PLUS_SET_GIFT_LOG 	= "setGiftLog.jsp";
	public static final String API_PLUS_SET_NOTICE_LOG 	= "setNoticeLog.jsp";
	public static final String API_PLUS_GET_NOTICE_LIST = "getNoticeList.jsp";
	public static final String API_PLUS_GET_AD_LIST 	= "getAdList.jsp";
	public static final String API_PLUS_SET_AD_VIEW 	= "setAdView.jsp";
	public static final String API_PLUS_SET_AD_CLICK 	= "setAdClick.jsp";
	public static final String API_PLUS_GET_MAIL_LIST 	= "getMailList.jsp";
	public static final String API_PLUS_SEND_MAIL 		= "sendMail.jsp";
	public static final String API_PLUS_GET_SHOPITEM_LIST = "getShopItemList.jsp";
	public static final String API_PLUS_SET_IAP_LOG 	= "setIAPLog.jsp";
	public static final String API_PLUS_CHECK_IAPORDER = "checkIAPOrder.jsp";
	public static final String API_PLUS_CHECK_IAPPURCHASEITEM = "checkIAPPurchasedItem.jsp";
	public static final String API_PLUS_SET_IAP_CONSUME = "setIAPConsume.jsp";
	public static final String API_PLUS_CHECK_UPDATE 	= "checkUpdate.jsp";
	public static final String API_PLUS_GET_UNIQID 		= "getUniqID.jsp"; 
	public static final String API_PLUS_POST_TALK 		= "postTalk.jsp"; 
	public static final String API_PLUS_GET_TALK_LIST 	= "getTalkList.jsp"; 
	public static final String API_PLUS_CHECK_MAIL 		= "checkMail.jsp"; 
	public static final String API_PLUS_SET_PLAYLOG 	= "setPlayLog.jsp"; 
	
	/**
	 * Overall engine state; it starts at BEFORE_INIT and changes through setState, which accepts
	 * any value without checking the transition.
	 */
	public enum APLUS_STATE {
		BEFORE_INIT,
		INIT,
		LOGIN,
		LOGIN_FACEBOOK,
		LOGIN_GUEST,
		LOGOUT
	}
	
	/**
	 * Login services a session can be tied to, listed as plain names with no data attached.
	 */
	public enum CONNECTED_LOGIN_SERVICE {
		GUEST,
		QUANEVEX_PLUS,
		FACEBOOK,
		GOOGLE_PLUS
	}
	
	/**
	 * Session lifecycle; the engine starts at INIT, and only the protected setSessionState changes
	 * it, so callers outside the engine or its subclasses cannot.
	 */
	public enum APLUS_SESSION_STATE {
		INIT,
		LIVE,
		LOST,
		DEAD
	}
}
