/*
 * Connects a game app to a remote game-center server over HTTP. It gathers device facts once, then
 * sends them in the JSON body of each request and keeps parts of each reply in its own fields. A
 * caller builds it with a Context, sets the app id, version, market and screen size, calls doInit
 * and then serverLogin; the private state moves from before-init to inited, logged in and logged
 * out, and only login and logout check it. Every server method first calls checkNetwork, which
 * refreshes the shared isConnected flag, and does nothing (or returns null or false) when offline.
 * Each request opens its own blocking HttpURLConnection, posts JSON, reads the reply and parses
 * fields from it; exceptions are caught and printed only in debug mode.
 */
package com.melmedex.appsmoacenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.melmedex.appsmoacenter.data.GiftItemData;
import com.melmedex.appsmoacenter.data.NoticeInfoData;
import com.quanevex.util.SecurityUtil;
import com.quanevex.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Extends Util, which supplies the country-code conversion that getSimCountryIso calls
 * unqualified.
 */
public class QuanevexCenterConnector extends Util {
	
	/**
	 * Values for m_State: doInit sets 1, a successful serverLogin sets 2 and a successful
	 * serverLogout sets 3. Only serverLogin (which needs exactly 1) and serverLogout (which needs
	 * exactly 2) read it, so a new login after a logout needs another doInit.
	 */
	private final int ST_BEFOREINIT = 0;
	private final int ST_INITED = 1;
	private final int ST_LOGIN = 2;
	private final int ST_LOGOUT = 3;
	private int m_State = ST_BEFOREINIT;

	private Context context = null;
	/**
	 * Written only by checkNetwork and read by each server method right after it calls
	 * checkNetwork. If checkNetwork throws inside its try, the flag keeps its previous value.
	 */
	private boolean isConnected = false;
	private final String m_QuanevexCenterVersion = "1.0.0";
	
	/**
	 * Base for every request; each method appends a /v3/ page name to it.
	 */
	private final String m_Server_Mobile_Dir = "http://www.gamecenter.example:30288/center/jsp/m";
	
	/**
	 * When true, getAppVersion adds a D prefix, printDebugText output is shown and the not-inited
	 * and not-logged-in toasts appear.
	 */
	private boolean m_DebugMode = false;
	private String m_AppId = "";
	/**
	 * Compared with m_NewVersionCode in isThisNewVersion and sent as appvcode by the version,
	 * gift, notice and recommendation requests.
	 */
	private int m_AppVersionCode = 1;
	/**
	 * Appended to the version by getAppVersion and sent as market by several requests.
	 */
	private String m_Market = "all";
	private String m_AppVer = "";
	/**
	 * Sent as uid in most requests. doInit fills it with hex text of an encrypted account name or
	 * MAC address, or with the plain phone-based id when that fails; setUserID can replace it.
	 */
	private String m_UserID = "";
	/**
	 * Set only from m_userindexcode in a successful serverLogin reply; sendRecommendation sends it
	 * as userindexid.
	 */
	private String m_UserIndexCode="";
	private String m_Device_OS = "";
	private String m_Device_Model = "";
	private String m_Device_Country= "";
	private String m_Device_Lang = "";
	/**
	 * Stay 0 unless setScreenWidth and setScreenHeight run before a request, and in that case 0 is
	 * what gets sent.
	 */
	private int m_Screen_Width = 0;
	private int m_Screen_Height = 0;
	
	/**
	 * Filled by doVersionCheck. isThisNewVersion returns true when the app code is at least this
	 * value: app 5 with server 6 gives false, 6 with 6 gives true, and while this is still 0 any
	 * non-negative app code gives true.
	 */
	private int m_NewVersionCode = 0;
	private String m_NewVersionNotice = "";
	private String m_NewVersionLink = "";
	
	/**
	 * Updated from user_rank and user_score by setRankingTotal and setRankingStage, and reset to 0
	 * by initMyScore.
	 */
	private int m_MyRank= 0;
	private int m_MyScore= 0;
	
	/**
	 * Session number from the login reply; setToken's reply also overwrites it. serverLogout sends
	 * it as no and only runs while it is 0 or more.
	 */
	private int m_login_no = 0;
	public long m_login_ctime = 0L;
	
	/**
	 * Exit-window banner data filled by getAdBannerForExitWindow. The number becomes -1 when that
	 * request throws, while both URLs keep their old values; offline, all three stay unchanged.
	 */
	public int m_ExitWinAD_no = 0;
	public String m_ExitWinAD_banner_url = "";
	public String m_ExitWinAD_link_url = "";
	
	/**
	 * News banner data filled by getAdBannerForNewsBanner, with the same -1 rule on failure.
	 */
	public int m_NewsAD_no = 0;
	public String m_NewsAD_banner_url = "";
	public String m_NewsAD_link_url = "";
	
	/**
	 * Banner data filled by getAdmobSetting, with the same -1 rule on failure.
	 */
	public int m_ADmob_no = 0;
	public String m_ADmob_banner_url = "";
	public String m_ADmob_link_url = "";
	
	
	/**
	 * Static, so every instance shares these. getGiftItem and getNotice set them, and
	 * setGiftItemLog and setNoticeLog set them back to null, but only after a reply that parses as
	 * a JSON object.
	 */
	public static GiftItemData m_GiftData = null;
	public static NoticeInfoData m_NoticeData = null;
	
	/**
	 * Cache for getUDID. While it is empty, the id is worked out again on each call.
	 */
	String m_UniqID = "";
	
	
	// Constructor
	public QuanevexCenterConnector(Context CONTEXT) {
		
		// m_DebugMode is still false while the constructor runs, so this message and the one below
		// print nothing.
		printDebugText("Quanevex Center Module이 생성되었습니다.");
		
		context = CONTEXT;
		// Fills isConnected once so it has a value before any request; the returned flag is only
		// logged.
		boolean TF = checkNetwork();
		printDebugText("네트워크 상태 : " + TF);
	}
	
	
	// 랭킹 관련
	public int getMyRank(){return m_MyRank;}
	public int getMyScore(){return m_MyScore;}	
	/**
	 * Clears only the local rank and score; nothing is sent to the server.
	 */
	public void initMyScore(){m_MyScore = 0; m_MyRank = 0;}
	
	// 버전 관련
	public boolean isThisNewVersion(){if( m_AppVersionCode >= m_NewVersionCode ) return true; return false;}
	/**
	 * Both the notice and the link stay empty until a doVersionCheck reply has been fully parsed.
	 */
	public String getNewVersionNotice(){return m_NewVersionNotice;}
	public String getNewVersionLink(){return m_NewVersionLink;}
	
	
	/**
	 * Sent as screen_width by the ad, version, ranking, gift, notice and recommendation requests,
	 * so set it before making them.
	 */
	public void setScreenWidth(int SCRW)
	{
		m_Screen_Width = SCRW;
	}
	
	public void setScreenHeight(int SCRH)
	{
		m_Screen_Height = SCRH;
	}
	
	// 초기화: 디바이스 정보와 유저아이디 설정
	public void doInit() {
		//-- 디바이스 유저아이디 받아오기
		
		try
		{

			// The primary id is the first Google account name, or the Wi-Fi MAC when there is
			// none, Blowfish-encrypted and hex-encoded. If this throws, m_UserID keeps its earlier
			// value, which is empty on first use, and the checks below take over.
			setDeviceUserID(SecurityUtil.toHexString(SecurityUtil.encryptBlowfish(getUsername(), "blowfish-key-placeholder")));

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// 디바이스 유저아이디 가져오지 못하면
		if( getDeviceUserID() == null )
		{
			// The fallback id from getMyPhoneNumber is stored as plain text, not encrypted. For
			// example, SIM country kr and line number 12345 give kr_12345.
			setDeviceUserID( getMyPhoneNumber() );
		}
		else
		{
			if( getDeviceUserID().equals("") )
			{
				setDeviceUserID( getMyPhoneNumber() );
			}
		}
		
		
		// 유저아이디에 "null"이 들어 있으면 Wifi MAC 주소로 대신한다
		if( getDeviceUserID().contains("null") )
		{
			// The text null appears when getMyPhoneNumber concatenated a missing device id, as in
			// kr_null, so the id is replaced by the encrypted Wi-Fi MAC. If that encryption
			// throws, the kr_null-style id stays.
			try
			{
				setDeviceUserID(SecurityUtil.toHexString(SecurityUtil.encryptBlowfish(getWifiMacAdress(), "blowfish-key-placeholder")));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		
		// 디바이스 OS
		setDeviceOS("And:" + Build.VERSION.RELEASE);
		
		// 디바이스 MODEL
		setDeviceModel( "" + Build.MODEL );

		// 디바이스 Country 기본 USIM카드정보로
		setDeviceCountry( getSimCountryIso() );
				
		// 디바이스 lang 기본 설정된 Local에 따라
		setDeviceLanguage( "" + Locale.getDefault().getISO3Language() );

		
		printDebugText("init() 되었습니다.");
		
		// This is the only state in which serverLogin proceeds, so doInit must run before every
		// login.
		setState(ST_INITED);		
	}
	
	
	/**
	 * Replaces the device-derived id with the caller's id, encrypted and hex-encoded the same way.
	 * If encryption throws, the old id stays. A later doInit overwrites whatever this set.
	 */
	public void setUserID( String USERID )
	{
		try
		{
			setDeviceUserID( SecurityUtil.toHexString(SecurityUtil.encryptBlowfish(USERID, "blowfish-key-placeholder")) );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows doInit's primary and phone-number paths but without the null check and MAC fallback,
	 * and never reads or changes m_UserID. It caches its result in m_UniqID and returns the cache
	 * on later calls.
	 */
	public String getUDID()
	{
		String m_UDID;
		if( m_UniqID.equals("") )
		{
			m_UDID = getUsername();
	
			
			// 디바이스 유저아이디 가져오지 못하면
			if( m_UDID == null )
			{
				m_UDID = getMyPhoneNumber();
			}
			else
			{
				if( m_UDID.equals("") )
				{
					m_UDID = getMyPhoneNumber();
				}
			}
			
			try
			{
				m_UDID = SecurityUtil.toHexString(SecurityUtil.encryptBlowfish(m_UDID, "blowfish-key-placeholder"));
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				// On an encryption failure the fixed text 10 becomes the id and is cached like any
				// other result.
				m_UDID = "10";
			}	
			
			m_UniqID = m_UDID;
		}
		else
		{
			m_UDID = m_UniqID;
		}
		
		return m_UDID;
	}
	
	public String getUserIndexCode( )
	{
		return m_UserIndexCode;
	}
	
	
	// 상태 관련(index용)
	private void setState( int ST )
	{
		m_State = ST;
	}
	
	// 상태 관련(index용)
	private int getState()
	{
		
		return m_State;
	}
	
	public void setDebugMode(boolean TF)
	{
		m_DebugMode = TF;
	}
	
	private boolean isDebugMode()
	{
		return m_DebugMode;
	}
	
	/**
	 * Prints to standard output with the module version prefix, and only in debug mode. The direct
	 * System.out.println calls elsewhere print regardless of debug mode.
	 */
	private void printDebugText(String TEXT)
	{
	    if( isDebugMode() )System.out.println(" Quanevex Center Module("+m_QuanevexCenterVersion+") : " + TEXT);
	}
	
	// 안드로이드 설정
	/////////////////////////////////////////////////////////////////////////////
	public String getVersion()
	{
		return m_QuanevexCenterVersion;
	}
	
	public void setAppid( String APPID )
	{
		m_AppId = APPID;
	}
	
	
	public void setAppVersionCode( int VCODE )
	{
		m_AppVersionCode = VCODE;
	}
	
	public void setMarket( String MARKET )
	{
		m_Market = MARKET;
	}
	
	public void setAppVersion( String VERSION )
	{
		m_AppVer = VERSION;
	}
	
	/**
	 * Joins version and market with an underscore: version 1.2 with market all gives 1.2_all, or
	 * D1.2_all in debug mode.
	 */
	public String getAppVersion()
	{
		if( m_DebugMode ) return "D" + m_AppVer + "_" + m_Market;
		return m_AppVer + "_" + m_Market;
	}
	
	/**
	 * Takes the name of the first com.google account in the order AccountManager returns them, and
	 * falls back to the Wi-Fi MAC address when there is no account.
	 */
	public String getUsername() {
		
	    AccountManager manager = AccountManager.get(context);
	    Account[] accounts = manager.getAccountsByType("com.google");
	    List<String> possibleEmails = new LinkedList<String>();

	    for (Account account : accounts) {
	        possibleEmails.add(account.name);
	    }

	    if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
	        return possibleEmails.get(0);
	    }else
	    	return getWifiMacAdress();
	}
	
	public String getWifiMacAdress() {
		  WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		  WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		  return wifiInfo.getMacAddress();
		}
	
	
	/**
	 * Builds country_number from the SIM country and the line number, using the device id when the
	 * line number is null or empty. Any exception leaves the result empty, so doInit can end with
	 * an empty user id.
	 */
	private String getMyPhoneNumber() {

		String RESULT_UNIQID = "";
		
		try {

			TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			String mPhoneNumber = tMgr.getLine1Number();
			String SIMISO = getSimCountryIso();
	
			if( mPhoneNumber == null )
			{
				// String concatenation turns a null device id into the text null, which doInit
				// later detects.
				mPhoneNumber = "" + tMgr.getDeviceId();
			}
			else
			{
				if( mPhoneNumber.equals("") )
				{
					mPhoneNumber = "" + tMgr.getDeviceId();
				}
			}
			
			
			// An empty country drops the prefix and the underscore, leaving just the number.
			if( !SIMISO.equals("") )
			{
				RESULT_UNIQID = SIMISO + "_" + mPhoneNumber;
			}
			else
			{
				RESULT_UNIQID = mPhoneNumber;
			}

		}
		catch(Exception eee)
		{
			printDebugText("ERROR getMyPhoneNumber() : " + eee);
		}
		
		return RESULT_UNIQID;
		

	}
	
	
	/**
	 * Uses the SIM country code. Only when that text is empty does it fall back to the default
	 * locale's ISO3 country, passed through the inherited conversion helper.
	 */
	private String getSimCountryIso() {

		String mCountryIso = "";
		
		try {

			TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			mCountryIso = ""+ tMgr.getSimCountryIso();
		}
		catch(Exception e)
		{
			printDebugText("ERROR getSimCountryIso() : " + e);
		}
	
		if( mCountryIso.equals("") )
		{
			mCountryIso = convertISO3toISO2_CountryCode( "" + Locale.getDefault().getISO3Country() );
		}
		
		return mCountryIso;

	}
	
	
	/**
	 * Reads the active network and stores in isConnected whether it is connected or connecting; no
	 * active network stores false. Callers use the field, not the return value.
	 */
	private boolean checkNetwork()
	{
		boolean result = false;
		try
		{
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) { // connected to the internet				
				isConnected = activeNetwork.isConnectedOrConnecting();
			}
			else 
			{
				// not connected to the internet
				isConnected = false;
				
			}
			
			result = isConnected;
		}
		catch(Exception e)
		{
			printDebugText("ERROR checkNetwork() : " + e);
		}		
		return result;

	}
	
	/**
	 * Returns true if network type 0 or 1 (the platform's mobile and Wi-Fi type constants) is in
	 * the CONNECTED state, and false otherwise or on any exception. Unlike checkNetwork, it does
	 * not count connecting as online and does not touch isConnected.
	 */
	public boolean isNetworkOnline() {
	    boolean status = false;
	    try{
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getNetworkInfo(0);
	        if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	            status= true;
	        }else {
	            netInfo = cm.getNetworkInfo(1);
	            if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
	                status= true;
	        }
	    }catch(Exception e){
	        e.printStackTrace();  
	        return false;
	    }
	    return status;
	}
	
	// 디바이스 정보 활용
	private void setDeviceOS( String DOS )
	{
		m_Device_OS = DOS;
	}
	private void setDeviceModel( String DMODEL )
	{
		m_Device_Model = DMODEL;
	}
	private void setDeviceUserID( String USERID )
	{
		m_UserID = USERID;
	}
	
	public String getDeviceUserID(  )
	{
		return m_UserID;
	}

	private void setDeviceCountry( String DCOUNTRY )
	{
		m_Device_Country = DCOUNTRY;
	}
	private void setDeviceLanguage( String DLANG )
	{
		m_Device_Lang = DLANG;		
	}
	
	
	public String getDeviceLanguage(  )
	{
		return m_Device_Lang;		
	}
		
	// 어플이 시작될때 로그인 되었다고 로그 데이터 처리됨
	public void serverLogin()
	{		

		// Login runs only from the inited state. A second call after a success, or a call after a
		// logout, returns here.
		if( getState() != ST_INITED )
		{
			if( isDebugMode())
		    {
			    Toast.makeText(context, "Quanevex Center Module is not inited.!", 3000).show();
		    }
			
			return;
		}
		
		checkNetwork();
		
		// When offline nothing is sent and the state stays inited, so the caller can retry.
		if(isConnected)
		{

			JSONObject JO = new JSONObject();
			StringBuilder sb = new StringBuilder();

			try
			{
				JO.put("appid", m_AppId);
				JO.put("apppw", "app-password-placeholder");
				JO.put("appver", "" + getAppVersion());
				JO.put("uid", "" + m_UserID );
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
			
				printDebugText("serverLogin() : JO.toString()=" + JO.toString());
				URL url = new URL(m_Server_Mobile_Dir + "/v3/doLogin.jsp");

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				// Connect and read each wait up to 3000 ms, so this call can block the calling
				// thread for several seconds.
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				// The JSON text goes out as the raw request body; asking HttpURLConnection for its
				// output stream turns the request into a POST.
				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				// Opening the input stream completes the exchange. An HTTP error status throws
				// here and lands in the catch.
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

				
				
				String inputLine;
				while ((inputLine = rd.readLine()) != null) {
					sb.append(inputLine + "\n");
				}

				conn.disconnect();

				String JSON_DATA = sb.toString();
				
				JSONObject json = new JSONObject(JSON_DATA);
				// All three keys must be present. If one is missing, the catch runs and the state
				// stays inited, though fields assigned before the failure keep their new values.
				m_login_no = json.getInt("m_no");
				m_login_ctime = json.getLong("m_ctime");
				
				m_UserIndexCode = json.getString("m_userindexcode");
				
				printDebugText("serverLogin() : m_login_no=" + m_login_no + "/m_login_ctime=" + m_login_ctime);
				// Reached only after the whole reply parsed, so logout becomes possible only after
				// a fully successful login.
				setState(ST_LOGIN);
			}
			catch(Exception e)
			{
				printDebugText("ERROR serverLogin() : " + e);
			}				
		}
	}


	// 서버에 로그아웃을 알리고 상태를 바꾼다.
	public void serverLogout()
	{
		// Logout runs only after a successful login; otherwise it returns, with a toast in debug
		// mode.
		if( getState() != ST_LOGIN )
		{
			if( isDebugMode()) Toast.makeText(context, "Quanevex Center Module : do login to logout.!", 3000).show();
			
			return;
		}
		
		checkNetwork();
		
		// m_login_no starts at 0, so this check only stops a negative session number from a login
		// or setToken reply.
		if(isConnected && m_login_no >= 0 )
		{
			JSONObject JO = new JSONObject();

			try
			{
				
				JO.put("appid", "" + m_AppId);
				JO.put("uid", "" + m_UserID);
				JO.put("no", m_login_no);
				
				printDebugText("serverLogout() : JO.toString()=" + JO.toString());
				
				URL url = new URL(m_Server_Mobile_Dir + "/v3/doLogout.jsp");
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				
				String line;				
				// The reply is read to its end and thrown away; only an exception while getting it
				// matters.
				while (true) {
					line = rd.readLine();

					if (line == null) {
						break;
					}
				}

				wr.close();
				rd.close();
				conn.disconnect();
				
				printDebugText("serverLogout() : ");
				
				// Set only when the request and the read finished without an exception. After a
				// failure the state stays logged in and logout can be tried again.
				setState(ST_LOGOUT);
			}
			catch(Exception e)
			{
				printDebugText("ERROR serverLogout() : " + e);
			}			
		}
		
	}
	

	/**
	 * Registers a token together with the device facts and timezone. Unlike login, it does not
	 * check m_State, so it can run at any time.
	 */
	public void setToken( String TOKEN )
	{
		checkNetwork();
		
		if(isConnected && TOKEN != null)
		{
			// Null, empty and single-space tokens send nothing.
			if( TOKEN.equals("") || TOKEN.equals(" "))
			{
				return;
			}
			
			
			JSONObject JO = new JSONObject();
			StringBuilder sb = new StringBuilder();

			try
			{
				JO.put("appid", m_AppId);
				JO.put("apppw", "app-password-placeholder");
				JO.put("appver", "" + m_AppVer);
				JO.put("uid", "" + m_UserID );
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("market", "" + m_Market);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("token", "" + TOKEN);
				
				TimeZone tz = TimeZone.getDefault();
				
				
				// The timezone is sent as short name, comma, zone id, for example KST,Asia/Seoul.
				JO.put("timezone", tz.getDisplayName(false, TimeZone.SHORT)+ "," + tz.getID());
			
				URL url = new URL(m_Server_Mobile_Dir + "/v3/setToken.jsp");

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

				
				
				String inputLine;
				while ((inputLine = rd.readLine()) != null) {
					sb.append(inputLine + "\n");
				}

				conn.disconnect();

				String JSON_DATA = sb.toString();				
				JSONObject json = new JSONObject(JSON_DATA);
				
				// This reply also replaces the session number and time that serverLogout uses.
				m_login_no = json.getInt("m_no");
				m_login_ctime = json.getLong("m_ctime");
				// Throws when m_result is missing, which sends the call to the catch before
				// anything is printed.
				json.getString("m_result");
				
				printDebugText("setToken() : m_result=" + json.getString("m_result"));
			}
			catch(Exception e)
			{
				printDebugText("ERROR setToken() : " + e);
			}				
		}
	}
	
	
	// 로그 함수
	// 게임 중간에 얻어야 하는 간단한 로그 데이터들 처리
	public void serverPlayLog( String VERSION, String mode, int stageNum, int playTimeSec, int playGold, int gold, int star, int kill, int dead, String state, int retryCount, String info)
	{
		
		// The two log senders use 2000 ms timeouts, shorter than the 3000 ms used by the other
		// requests.
		checkNetwork();
		
		if( isConnected )
		{
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);
				JO.put("apppw", "app-password-placeholder");
				JO.put("appver", "" + getAppVersion());
				JO.put("uid", "" + m_UserID );
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("mode", "" + mode);
				JO.put("snum", "" + stageNum);
				JO.put("ptime", "" + playTimeSec);
				// gold goes out as tgold and playGold as ggold, and every number is sent as a
				// string.
				JO.put("tgold", "" + gold);
				JO.put("ggold", "" + playGold);
				JO.put("gstar", "" + star);
				JO.put("kill", "" + kill);
				JO.put("dead", "" + dead);
				JO.put("state", "" + state);
				JO.put("rtcnt", "" + retryCount);
				JO.put("info", "" + info);
				
				URL url = new URL(  m_Server_Mobile_Dir +"/v3/doPlayLog.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(2000);
				conn.setReadTimeout(2000);

				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				// Only the stream is opened; that completes the request and throws on an HTTP
				// error, and the body is never read.
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				
				wr.close();
				rd.close();
				conn.disconnect();
				
				printDebugText("serverPlayLog() : JO.toString()=" + JO.toString());
			}
			catch(Exception e)
			{
				printDebugText("ERROR serverPlayLog() : " + e);
			}	
			
		}
	}
	
	/**
	 * Logs a purchase record without the apppw field. It sends plain m_AppVer rather than
	 * getAppVersion, so no D prefix or market suffix is added.
	 */
	public void serverIAPLog(String ITEMNAME, String COST, String STATE, String INFO)
	{
		checkNetwork();
		
		if( isConnected )
		{
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);
				JO.put("appver", "" + m_AppVer);
				JO.put("uid", "" + m_UserID );
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("market", "" + m_Market);
				JO.put("dos", "" + m_Device_OS);
				JO.put("itemname", "" + ITEMNAME);
				JO.put("cost", "" + COST);
				JO.put("state", "" + STATE);
				JO.put("info", "" + INFO);

				URL url = new URL( m_Server_Mobile_Dir + "/v3/doIAPLog.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(2000);
				conn.setReadTimeout(2000);
				
				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));							

				wr.close();
				rd.close();
				conn.disconnect();
				
				printDebugText("serverIAPLog() : JO.toString()=" + JO.toString());
			}
			catch(Exception e)
			{
				printDebugText("ERROR serverIAPLog() : " + e);
			}	
			
		}
	}

	// 서버에서 종료창 홍보 배너 가져오기
	public void getAdBannerForExitWindow()
	{
		// Results go into the public m_ExitWinAD fields rather than a return value, so callers
		// read those fields after this returns.
		checkNetwork();
		
		if( isConnected )
		{
			StringBuilder sb = new StringBuilder();
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);				
				JO.put("apppw", "app-password-placeholder");				
				JO.put("appver", "" + getAppVersion());
				JO.put("adtype", "exit");
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("market", "" + m_Market);
				// Screen sizes are sent as JSON numbers, not strings.
				JO.put("screen_width", m_Screen_Width);
				JO.put("screen_height", m_Screen_Height);
				
				URL url = new URL( m_Server_Mobile_Dir + "/v3/getAdForExitWindow.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				
				String inputLine;
				while ((inputLine = rd.readLine()) != null) {
					sb.append(  inputLine + "\n" );
				}

				wr.close();
				rd.close();
				conn.disconnect();
				
				printDebugText("getAdBannerForExitWindow() : JO.toString()=" + JO.toString());
				
				String JSON_DATA = sb.toString();				
				JSONObject json = new JSONObject(JSON_DATA);
				
				// m_no is read first, so a reply lacking m_banner_url still updates the number
				// before the catch sets it to -1.
				m_ExitWinAD_no = json.getInt("m_no");
				m_ExitWinAD_banner_url = json.getString("m_banner_url");
				m_ExitWinAD_link_url = json.getString("m_link_url");
				
				printDebugText("getAdBannerForExitWindow() : return JSON =" + JSON_DATA.toString());
			}
			catch(Exception e)
			{
				m_ExitWinAD_no = -1;
				printDebugText("ERROR getAdBannerForExitWindow() : " + e);
			}				
		}
		
	}


	/**
	 * Same exchange as the exit banner with adtype news, storing into the m_NewsAD fields.
	 */
	public void getAdBannerForNewsBanner()
	{
		checkNetwork();
		
		if( isConnected )
		{
			StringBuilder sb = new StringBuilder();
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);				
				JO.put("apppw", "app-password-placeholder");				
				JO.put("appver", "" + getAppVersion());
				JO.put("adtype", "news");
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("market", "" + m_Market);
				JO.put("screen_width", m_Screen_Width);
				JO.put("screen_height", m_Screen_Height);
				
				URL url = new URL( m_Server_Mobile_Dir + "/v3/getAdForNewsBanner.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				
				String inputLine;
				while ((inputLine = rd.readLine()) != null) {
					sb.append(  inputLine + "\n" );
				}

				wr.close();
				rd.close();
				conn.disconnect();
				
				
				String JSON_DATA = sb.toString();				
				JSONObject json = new JSONObject(JSON_DATA);
				
				m_NewsAD_no = json.getInt("m_no");
				m_NewsAD_banner_url = json.getString("m_banner_url");
				m_NewsAD_link_url = json.getString("m_link_url");
				
				System.out.println("COCOS2DX : getAdBannerForNewsBanner() m_NewsAD_banner_url= " + m_NewsAD_banner_url);
				
			}
			catch(Exception e)
			{
				m_NewsAD_no = -1;
				printDebugText("ERROR getAdBannerForNewsBanner() : " + e);
			}				
		}
		
	}
	

	
	/**
	 * Same exchange with adtype admob, storing into the m_ADmob fields; a failure sets m_ADmob_no
	 * to -1.
	 */
	public void getAdmobSetting()
	{
		checkNetwork();
		
		if( isConnected )
		{
			StringBuilder sb = new StringBuilder();
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);				
				JO.put("apppw", "app-password-placeholder");				
				JO.put("appver", "" + getAppVersion());
				JO.put("adtype", "admob");
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("market", "" + m_Market);
				JO.put("screen_width", m_Screen_Width);
				JO.put("screen_height", m_Screen_Height);
				
				URL url = new URL( m_Server_Mobile_Dir + "/v3/getAdmobSetting.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				
				String inputLine;
				while ((inputLine = rd.readLine()) != null) {
					sb.append(  inputLine + "\n" );
				}

				wr.close();
				rd.close();
				conn.disconnect();
				
				
				String JSON_DATA = sb.toString();				
				JSONObject json = new JSONObject(JSON_DATA);
				
				m_ADmob_no = json.getInt("m_no");
				m_ADmob_banner_url = json.getString("m_banner_url");
				m_ADmob_link_url = json.getString("m_link_url");
				
				System.out.println("COCOS2DX : getAdmobSetting() m_NewsAD_banner_url= " + m_NewsAD_banner_url);
				
			}
			catch(Exception e)
			{
				m_ADmob_no = -1;
				printDebugText("ERROR getAdBannerForNewsBanner() : " + e);
			}				
		}
		
	}
	
	
	/**
	 * Reports a click on banner number NO; the reply is read and discarded.
	 */
	public void setAdBannerClick( int NO )	
	{
		checkNetwork();
		
		if( isConnected )
		{
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);				
				JO.put("apppw", "app-password-placeholder");				
				JO.put("appver", "" + getAppVersion());
				// adtype is sent as news for every click, whichever fetch supplied NO.
				JO.put("adtype", "news");
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("no", NO);

				URL url = new URL( m_Server_Mobile_Dir + "/v3/doAdClicked.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				conn.setDoOutput(true);
				
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

				
				String line;				
				while (true) {
					line = rd.readLine();

					if (line == null) {
						break;
					}
				}
				
				
				wr.close();
				rd.close();
				conn.disconnect();
				printDebugText("ERROR setAdBannerClick() JO.toString()= " + JO.toString());
				
			}
			catch(Exception e)
			{
				printDebugText("ERROR setAdBannerClick() : " + e);
			}
			
		}
		
	}
	
	
	
	// 서버에서 업데이트가 필요한지 확인한다.
	public void doVersionCheck()
	{
		checkNetwork();
		
		if(isConnected)
		{
			JSONObject JO = new JSONObject();

			try
			{
				JO.put("appid", "" + m_AppId);				
				JO.put("apppw", "app-password-placeholder");				
				JO.put("appver", "" + m_AppVer);
				JO.put("appvcode", m_AppVersionCode);
				JO.put("market", "" + m_Market);	
				JO.put("uid", m_UserID);	
				JO.put("country", "" + m_Device_Country);
				JO.put("lang", "" + m_Device_Lang);
				JO.put("dmodel", "" + m_Device_Model);
				JO.put("dos", "" + m_Device_OS);
				JO.put("screen_width", m_Screen_Width);
				JO.put("screen_height", m_Screen_Height);
				
				URL url = new URL( m_Server_Mobile_Dir + "/v3/doVersionCheck.jsp" );

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				
				conn.setDoOutput(true);

				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

				wr.write(JO.toString());
				wr.flush();

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

				StringBuilder sb = new StringBuilder();
				String inputLine;
				while ((inputLine = rd.readLine()) != null) {
					sb.append(  inputLine + "\n" );
				}

				conn.disconnect();
				
				String JSON_DATA = sb.toString();
				
				JSONObject json = new JSONObject(JSON_DATA);

				
				// versioncode is stored before notice and link are cast, so a reply whose notice
				// is not a string still changes the code that isThisNewVersion compares.
				m_NewVersionCode = json.getInt("versioncode");
				m_NewVersionNotice = (String) json.get("notice");
				m_NewVersionLink = (String) json.get("link");
				
				printDebugText("doVersionCheck() : ");
			}
			catch(Exception e)
			{
				printDebugText("ERROR doVersionCheck() : " + e);
			}	
			
		}
	}
	
	// 랭킹 정보 가져오기 웹페이지
	public String getRankingUrl(String PERIOD, String KEYWORD)
	{

		// Builds a GET URL only; nothing is sent. Each key and value is form-encoded in UTF-8, so
		// spaces become + and & becomes %26.
		String result = "";
		
		try
		{

			String data = "";
			data += URLEncoder.encode("appid", "UTF-8") + "=" + URLEncoder.encode(m_AppId + "", "UTF-8");
			data += "&" + URLEncoder.encode("apppw", "UTF-8") + "=" + URLEncoder.encode("app-password-placeholder", "UTF-8");
			data += "&" + URLEncoder.encode("appver", "UTF-8") + "=" + URLEncoder.encode(m_AppVer + "", "UTF-8");
			data += "&" + URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(m_UserID + "", "UTF-8");
			data += "&" + URLEncoder.encode("country", "UTF-8") + "=" + URLEncoder.encode(m_Device_Country + "", "UTF-8");
			data += "&" + URLEncoder.encode("lang", "UTF-8") + "=" + URLEncoder.encode(m_Device_Lang + "", "UTF-8");
			data += "&" + URLEncoder.encode("dmodel", "UTF-8") + "=" + URLEncoder.encode(m_Device_Model + "", "UTF-8");
			data += "&" + URLEncoder.encode("dos", "UTF-8") + "=" + URLEncoder.encode(m_Device_OS + "", "UTF-8");
			
			data += "&" + URLEncoder.encode("period", "UTF-8") + "=" + URLEncoder.encode(PERIOD, "UTF-8");
			// A null PERIOD or KEYWORD throws inside URLEncoder.encode, and the empty result is
			// returned.
			data += "&" + URLEncoder.encode("keyword", "UTF-8") + "=" + URLEncoder.encode(KEYWORD, "UTF-8");
			
			// The app id is also part of the page name: app id 7 gives
			// getRankInParam7.jsp?appid=7&...
			result = m_Server_Mobile_Dir + "/v3/getRankInParam" + m_AppId + ".jsp?" + data;

		} catch (Exception e) {

		}		
		
		return result;
		
	}
	
	/**
	 * Builds the same query as getRankingUrl but for the getStageRankInParam page, with the same
	 * empty result on failure.
	 */
	public String getStageRankingUrl(String PERIOD, String KEYWORD)
	{

		String result = "";
		
		try
		{

			String data = "";
			data += URLEncoder.encode("appid", "UTF-8") + "=" + URLEncoder.encode(m_AppId + "", "UTF-8");
			data += "&" + URLEncoder.encode("apppw", "UTF-8") + "=" + URLEncoder.encode("app-password-placeholder", "UTF-8");
			data += "&" + URLEncoder.encode("appver", "UTF-8") + "=" + URLEncoder.encode(m_AppVer + "", "UTF-8");
			data += "&" + URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(m_UserID + "", "UTF-8");
			data += "&" + URLEncoder.encode("country", "UTF-8") + "=" + URLEncoder.encode(m_Device_Country + "", "UTF-8");
			data += "&" + URLEncoder.encode("lang", "UTF-8") + "=" + URLEncoder.encode(m_Device_Lang + "", "UTF-8");
			data += "&" + URLEncoder.encode("dmodel", "UTF-8") + "=" + URLEncoder.encode(m_Device_Model + "", "UTF-8");
			data += "&" + URLEncoder.encode("dos", "UTF-8") + "=" + URLEncoder.encode(m_Device_OS + "", "UTF-8");
			
			data += "&" + URLEncoder.encode("period", "UTF-8") + "=" + URLEncoder.encode(PERIOD, "UTF-8");
			data += "&" + URLEncoder.encode("keyword", "UTF-8") + "=" + URLEncoder.encode(KEYWORD, "UTF-8");
			
			result = m_Server_Mobile_Dir + "/v3/getStageRankInParam" + m_AppId + ".jsp?" + data;

		} catch (Exception e) {

		}		
		
		return result;
		
	}
	
	// 랭킹 점수 최신화 리스트 받아오기
	public String getRankingList()
	{
		// null means offline or a failed exchange. Otherwise the result is the raw reply text,
		// unparsed, with a newline after each line.
		String result = null;

		checkNetwork();
		
		if( !isConnected )
		{
			return result;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			// Period and keyword are both fixed to month here, unlike the setters below, which
			// take them as arguments.
			JO.put("period", "month");
			JO.put("keyword", "month");
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/getRank.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();

			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			String inputLine;			
			
			while ((inputLine = rd.readLine()) != null) {
				sb.append(  inputLine + "\n" );
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			result = sb.toString();				
			System.out.println("COCOS2DX : getRankingList() JSON_DATA= " + result);
		}
		catch(Exception e)
		{
			 printDebugText("ERROR getRankingList() : " + e);
		}
		
		return result;
	}
	
	
	
	// 누계 랭킹 점수 등록 후 내 순위와 점수를 받아온다.
	public String setRankingTotal(String PERIOD, String KEYWORD, int SCORE)
	{
		
		// Returns the raw reply text and copies user_rank and user_score into m_MyRank and
		// m_MyScore. Any failure, including a reply without those keys or one that is not JSON,
		// returns null.
		String result = null;

		checkNetwork();
		
		if( !isConnected )
		{
			return result;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("period", PERIOD);
			JO.put("keyword", KEYWORD);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			JO.put("score", SCORE);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/setRank.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : setRankingTotal() JO.toString()= " + JO.toString());
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			String inputLine;			
			
			while ((inputLine = rd.readLine()) != null) {
				sb.append(  inputLine + "\n" );
				System.out.println("COCOS2DX : setRankingTotal() inputLine= " + inputLine);
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			result = sb.toString();				
			JSONObject json = new JSONObject(sb.toString());
			
			// m_MyRank is already updated when a missing user_score throws, so rank and score can
			// come from different replies.
			m_MyRank = json.getInt("user_rank");
			m_MyScore = json.getInt("user_score");	
			
			System.out.println("COCOS2DX : setRankingTotal() JSON_DATA= " + result);			
		}
		catch(Exception e)
		{
			printDebugText("ERROR setRankingTotal() : " + e);
			result = null;
		}
		
		return result;
	}

	
	// 스테이지 정보 업데이트	
	public String setRankingStage(String PERIOD, String KEYWORD, int SCORE)
	{
		
		// Same exchange as setRankingTotal against the stage page, with the same null-on-failure
		// rule and the same updates to rank and score.
		String result = null;

		checkNetwork();
		
		if( !isConnected )
		{
			return result;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("period", PERIOD);
			JO.put("keyword", KEYWORD);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			JO.put("score", SCORE);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/setRankStage.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : setRankingList() JO.toString()= " + JO.toString());
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			String inputLine;			
			
			while ((inputLine = rd.readLine()) != null) {
				sb.append(  inputLine + "\n" );
				System.out.println("COCOS2DX : setRankingList() inputLine= " + inputLine);
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			result = sb.toString();				
			JSONObject json = new JSONObject(sb.toString());
			
			m_MyRank = json.getInt("user_rank");
			m_MyScore = json.getInt("user_score");	
			
			System.out.println("COCOS2DX : setRankingStage() JSON_DATA= " + result);			
		}
		catch(Exception e)
		{
			printDebugText("ERROR setRankingStage() : " + e);
			result = null;
		}
		
		return result;
	}

	// 선물 관련
	// 연결이 없으면 false, 그 외에는(통신 오류 포함) true를 반환한다.
	public boolean getGiftItem()
	{
		// The stored gift stays in the static m_GiftData until setGiftItemLog clears it.
		boolean result = true;
		
		checkNetwork();
		
		if( !isConnected )
		{
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("appvcode", "" + m_AppVersionCode);
			JO.put("market", "" + m_Market);	
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/getGiftItem.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : getGiftItem() JO.toString()= " + JO.toString());
			String inputLine;
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));


			
			while ((inputLine = rd.readLine()) != null) {
				System.out.println("COCOS2DX : getGiftItem() inputLine= " + inputLine);
				sb.append(  inputLine + "\n" );
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			String JSON_DATA = sb.toString();				
			JSONObject json = new JSONObject(JSON_DATA);
			
			// The static m_GiftData is replaced before the fields are read, so a reply missing a
			// later key leaves a new object with only the earlier fields set.
			m_GiftData = new GiftItemData();
			
			m_GiftData.m_No = json.getInt("no");
			m_GiftData.m_Item_id = json.getInt("item_id");
			m_GiftData.m_Item_count = json.getInt("item_count");
			m_GiftData.m_Info = (String) json.get("info");
			
			System.out.println("COCOS2DX : getGiftItem() JSON_DATA= " + JSON_DATA);	
		}
		catch(Exception e)
		{
			printDebugText("ERROR getGiftItem() : " + e);
		}
		
		return result;
		
	}

	/**
	 * Sends GIFTINFO_NO to the server, then returns false only when offline and true in every
	 * other case.
	 */
	public boolean setGiftItemLog( int GIFTINFO_NO )
	{
		boolean result = true;
		
		checkNetwork();
		
		if( !isConnected )
		{
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("appvcode", "" + m_AppVersionCode);
			JO.put("market", "" + m_Market);	
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			JO.put("giftinfo_no", GIFTINFO_NO);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/setGiftItemLog.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : getGiftItem() JO.toString()= " + JO.toString());
			String inputLine;
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));


			
			while ((inputLine = rd.readLine()) != null) {
				System.out.println("COCOS2DX : getGiftItem() inputLine= " + inputLine);
				sb.append(  inputLine + "\n" );
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			String JSON_DATA = sb.toString();				
			// Parsing only checks that the reply is a JSON object. If it is not, the catch runs
			// and m_GiftData is kept.
			new JSONObject(JSON_DATA);
			
			//선물 정보를 초기화 한다.
			m_GiftData = null;
						
			System.out.println("COCOS2DX : getGiftItem() JSON_DATA= " + JSON_DATA);	
		}
		catch(Exception e)
		{
			printDebugText("ERROR getGiftItem() : " + e);
		}
		
		return result;
		
	}

	
	// 공지사항
	public boolean getNotice()
	{
		// Like getGiftItem, it returns false only when offline, and on success replaces the shared
		// m_NoticeData.
		boolean result = true;
		
		checkNetwork();
		
		if( !isConnected )
		{
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("appvcode", "" + m_AppVersionCode);
			JO.put("market", "" + m_Market);	
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/getNotice.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : getNotice() JO.toString()= " + JO.toString());
			String inputLine;
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));


			
			while ((inputLine = rd.readLine()) != null) {
				System.out.println("COCOS2DX : getNotice() inputLine= " + inputLine);
				sb.append(  inputLine + "\n" );
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			String JSON_DATA = sb.toString();				
			JSONObject json = new JSONObject(JSON_DATA);
			
			// A new object replaces m_NoticeData before no and url are read, so a reply missing
			// url leaves one with only m_No set.
			m_NoticeData = new NoticeInfoData();
			
			m_NoticeData.m_No = json.getInt("no");
			m_NoticeData.m_Url = (String) json.get("url");
			
			System.out.println("COCOS2DX : getNotice() JSON_DATA= " + JSON_DATA);	
		}
		catch(Exception e)
		{
			printDebugText("ERROR getGiftItem() : " + e);
		}
		
		return result;
		
	}
	
	/**
	 * Clears m_NoticeData only when the reply parses as a JSON object, and returns false only when
	 * offline.
	 */
	public boolean setNoticeLog( int NOTICE_NO )
	{
		boolean result = true;
		
		checkNetwork();
		
		if( !isConnected )
		{
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			// appvcode goes out as a JSON number here, while the gift, notice and recommendation
			// requests send it as a string.
			JO.put("appvcode", m_AppVersionCode);
			JO.put("market", "" + m_Market);	
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			JO.put("notice_no", NOTICE_NO);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/setNoticeLog.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : setNoticeLog() JO.toString()= " + JO.toString());
			String inputLine;
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			
			while ((inputLine = rd.readLine()) != null) {
				System.out.println("COCOS2DX : setNoticeLog() inputLine= " + inputLine);
				sb.append(  inputLine + "\n" );
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			String JSON_DATA = sb.toString();				
			new JSONObject(JSON_DATA);
			
			m_NoticeData = null;
						
			System.out.println("COCOS2DX : setNoticeLog() JSON_DATA= " + JSON_DATA);	
		}
		catch(Exception e)
		{
			printDebugText("ERROR setNoticeLog() : " + e);
		}
		
		return result;
		
	}

	/**
	 * Sends a recommender name along with the user's index code, and returns false only when
	 * offline, true otherwise even if the exchange fails.
	 */
	public boolean sendRecommendation( String Recommender )
	{
		boolean result = true;
		
		checkNetwork();
		
		if( !isConnected )
		{
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		JSONObject JO = new JSONObject();

		try
		{
			JO.put("appid", "" + m_AppId);				
			JO.put("apppw", "app-password-placeholder");				
			JO.put("appver", "" + m_AppVer);
			JO.put("appvcode", "" + m_AppVersionCode);
			JO.put("market", "" + m_Market);	
			JO.put("uid", m_UserID);	
			JO.put("country", "" + m_Device_Country);
			JO.put("lang", "" + m_Device_Lang);
			JO.put("dmodel", "" + m_Device_Model);
			JO.put("dos", "" + m_Device_OS);
			JO.put("screen_width", m_Screen_Width);
			JO.put("screen_height", m_Screen_Height);
			JO.put("userindexid", m_UserIndexCode);
			JO.put("recommender", Recommender);
			
			URL url = new URL( m_Server_Mobile_Dir + "/v3/setRecommender19.jsp" );

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(JO.toString());
			wr.flush();
			System.out.println("COCOS2DX : sendRecommendation() JO.toString()= " + JO.toString());
			String inputLine;
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));


			
			while ((inputLine = rd.readLine()) != null) {
				System.out.println("COCOS2DX : sendRecommendation() inputLine= " + inputLine);
				sb.append(  inputLine + "\n" );
			}

			wr.close();
			rd.close();
			conn.disconnect();
			
			String JSON_DATA = sb.toString();				
			JSONObject json = new JSONObject(JSON_DATA);
			
			// Shows the server's m_result text to the user as a toast; a missing or non-string
			// m_result sends the call to the catch.
			Toast.makeText(context, "Result : " + (String) json.get("m_result"), 3000).show();
			
			System.out.println("COCOS2DX : getGiftItem() JSON_DATA= " + JSON_DATA);	
		}
		catch(Exception e)
		{
			printDebugText("ERROR getGiftItem() : " + e);
		}
		
		return result;
		
	}

}
