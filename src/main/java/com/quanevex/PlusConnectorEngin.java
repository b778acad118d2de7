/*
 * Holds the app settings and device identity that a client sends to a remote mobile API, plus the
 * low-level HTTP helpers for those calls. Callers set the app id, password, version, market,
 * platform, screen size and device fields, and buildJSONPackageHeader folds them into one JSON
 * object. A request goes through getHttpURLConnection (base URL plus endpoint name), then
 * writeToServer with the JSON text, then readFromServer or readFromServerZip for the reply. The
 * result lists, such as rankings, gifts, notices, ads, mail, shop items and talks, are static and
 * so shared by every instance, while identity and settings belong to each instance. The device
 * lookups call system services through context, so context must be set before they run.
 */
package com.quanevex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.GiftItemData;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.data.MoreGameData;
import com.quanevex.plus.data.NoticeInfoData;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.data.ShopItem;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.data.UserData;
import com.quanevex.plus.data.VersionControlData;
import com.quanevex.plus.define.MarketCode;
import com.quanevex.plus.define.MarketCodeToName;
import com.quanevex.util.Platform;
import com.quanevex.util.Platform.PlatformID;
import com.quanevex.util.SecurityUtil;
import com.quanevex.util.Util;
import com.quanevex.util.ZipString;
import com.quanevex.util.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusConnectorEngin extends Util implements PlusDefine{
	
		/**
		 * Static, so setDebugMode on any instance turns logging and the D version prefix on or off
		 * for every instance.
		 */
		protected static boolean m_DebugMode = false;
		/**
		 * The lists that start as null stay null, and their getters return null, until something
		 * assigns them.
		 */
		protected static ArrayList<GiftItemData> m_GiftList = null;
		protected static ArrayList<NoticeInfoData> m_NoticeList = null;
		protected static Hashtable<String,ArrayList<RankingData>> m_RankingListHTable = new Hashtable<String,ArrayList<RankingData>>();
		protected static ArrayList<RankingData> m_RankingList = null;
		/**
		 * These lists start empty, so their getters return an empty list rather than null before
		 * any data arrives.
		 */
		protected static ArrayList<RankingData> m_FriendRankingList = new ArrayList<RankingData>();
		protected static ArrayList<AdData> m_ADmobList = new ArrayList<AdData>();
		protected static ArrayList<AdData> m_ADNewsBannerList = new ArrayList<AdData>();
		protected static ArrayList<AdData> m_ADExitWindowList = new ArrayList<AdData>();
		protected static ArrayList<MailData> m_MailList = null;
		protected static ArrayList<ShopItem> m_ShopItemList = null;
		protected static ArrayList<TalkData> m_TalkList = null;
		protected static ArrayList<MoreGameData> m_MoreGameList = null;
		protected static VersionControlData m_VersionControlData = new VersionControlData();
			
		protected Context context = null;
		public UserData m_UserData = new UserData();
		protected int m_AppId = 0;
		protected int m_AppVersionCode = 1;
		protected int m_MarketCode = MarketCode.Google;
		protected PlatformID m_Platform = PlatformID.Android;
		protected String m_AppVersion = "";
		/**
		 * Sent as apppw in every header unless setAppPassword replaces it.
		 */
		protected String m_AppPassword = "1234";
		protected String m_Device_OS = "";
		protected String m_Device_Model = "";
		protected String m_Device_Country = "";
		protected String m_Device_Lang = "";
		protected int m_Screen_Width = 0;
		protected int m_Screen_Height = 0;
		protected long m_ServerTime = 0L;
		/**
		 * getRemainingRankTime returns this value unchanged.
		 */
		protected long m_LastRankTime = 0L;
		protected long m_ProcessTime = 0L;
		/**
		 * Both states start at their first enum values and change through the setters below, which
		 * accept any value without checking the transition.
		 */
		protected APLUS_STATE m_State = APLUS_STATE.BEFORE_INIT;
		protected APLUS_SESSION_STATE m_SessionState = APLUS_SESSION_STATE.INIT;
	
		protected  boolean isConnected = false;
		protected  boolean isInternetActive = false;
		/**
		 * Cache for AC_getUDID, where empty means not yet computed; it is separate from
		 * m_UserData.m_UniqID, which setUniqID, getUniqID and the JSON header use.
		 */
		String m_UniqID = "";
	
		public void setState(APLUS_STATE ST){
			m_State = ST;
		}
		
		public  APLUS_STATE getState(){
			return m_State;
		}
	
		protected  void setSessionState(APLUS_SESSION_STATE SS){
			m_SessionState = SS;
		}
		
		protected  APLUS_SESSION_STATE getSessionState(){
			return m_SessionState;
		}
	
		public void setDebugMode(boolean TF){
			m_DebugMode = TF;
		}
		
		protected static boolean isDebugMode(){
			return m_DebugMode;
		}
		
		/**
		 * Writes to standard output with the module version as a prefix, and does nothing unless
		 * debug mode is on.
		 */
		protected static void printDebugText(String TEXT){
			if(isDebugMode()){
				System.out.println(" Mobile Plus Module("+m_QuanevexPlusVersion+") : "+TEXT);
			}
		}
		
		public void setScreenWidth(int SCRW){
			m_Screen_Width = SCRW;
		}
		
		protected int getScreenWidth(){
			return m_Screen_Width;
		}
		
		public void setScreenHeight(int SCRH){
			m_Screen_Height = SCRH;
		}
		
		protected int getScreenHeight(){
			return m_Screen_Height;
		}
		
		public  String getVersion(){
			return m_QuanevexPlusVersion;
		}
	
		public  String getAppVersion(){
			String AVER = m_AppVersion;
			if(m_DebugMode){
				AVER = "D"+m_AppVersion;
				if(AVER.length()>=10)
					AVER = AVER.substring(0, 10);
			}else{
				if(AVER.length()>=10)
					AVER = AVER.substring(0, 10);
			}
			
			return AVER;
		}
		
		public  void setAppVersion(String VERSION){
			m_AppVersion = VERSION;
		}
		
		public  void setAppVersionCode(int VCODE){
			m_AppVersionCode = VCODE;
		}
	
		protected  int getAppVersionCode() {
			return m_AppVersionCode;
		};
		
		public  void setAppid(int APPID){
			m_AppId = APPID;
		}
	
		public  int getAppid(){
			return m_AppId;
		}
		
		public void setAppPassword(String PASS){
			m_AppPassword = PASS;
		}
		
		protected  String getAppPassword(){
			return m_AppPassword;
		}
		
		public  void setMarketCode(int MRKT){
			m_MarketCode = MRKT;
		}
		
		public  int getMarketCode() {
			return m_MarketCode;
		}
	
		public  String getMarketCodeName() {
			MarketCodeToName mCTN = new MarketCodeToName();
			return mCTN.getMarketName(m_MarketCode);
		}
	
		public void setPlatform(PlatformID PID) {
			m_Platform = PID;
		};
	
		/**
		 * IOS maps to Platform.IOS, and Android or any other value maps to Platform.Android.
		 */
		public  String getPlatformID() {
			return (m_Platform == PlatformID.Android)? Platform.Android : (m_Platform == PlatformID.IOS)? Platform.IOS:Platform.Android;
		};

		/**
		 * Writes into m_UserData, not the m_UniqID cache, so this value does not change what
		 * AC_getUDID returns.
		 */
		public void setUniqID(String UNIQID) {
			m_UserData.m_UniqID = UNIQID;
		}

		public  String getUniqID() {
			return m_UserData.m_UniqID;
		}

		public  long getServerTime(){
			return m_ServerTime;
		}
		
		public  long getRemainingRankTime(){
			return m_LastRankTime;
		}
		
		protected  void setDeviceOS(String DOS) {
			m_Device_OS = DOS;
		}
	
		protected  String getDeviceOS() {
			return m_Device_OS;
		}
	
		protected  void setDeviceModel(String DMODEL) {
			m_Device_Model = DMODEL;
		}
	
		protected  String getDeviceModel() {
			return m_Device_Model;
		}
	
		protected  void setDeviceUserID(String USERID) {
			m_UserData.m_UserID = USERID;
		}
	
		protected  String getDeviceUserID() {
			return m_UserData.m_UserID;
		}
	
		protected  void setDeviceUserEmail(String EMAIL) {
			m_UserData.m_Email = EMAIL;
		}
	
		public  String getDeviceUserEmail() {
			return m_UserData.m_Email;
		}
	
		protected  void setDeviceCountry(String DCOUNTRY) {
			m_Device_Country =  DCOUNTRY;
		}
	
		/**
		 * Lower-cased on each read; the stored value keeps the case it was set with.
		 */
		public  String getDeviceCountry() {
			return m_Device_Country.toLowerCase();
		}
		
		protected  void setDeviceLanguage(String DLANG) {
			m_Device_Lang = DLANG;
		}
		
		/**
		 * Lower-cased on each read, like getDeviceCountry.
		 */
		public  String getDeviceLanguage() {
			return m_Device_Lang.toLowerCase();
		}
		
		/**
		 * Needs context to be set; with a null context this fails with a NullPointerException.
		 */
		protected  String getWifiMacAdress() {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo      wifiInfo  = wifiMgr.getConnectionInfo();
			String        sMacAddress     = wifiInfo.getMacAddress();
			
			return sMacAddress;
		}
		
		/**
		 * Computes the id once and caches it in m_UniqID. It starts from the first Google account
		 * name, or the Wi-Fi MAC address, given by AC_getUsername; when that is null or empty it
		 * uses a phone-number-based id instead, then encrypts it and hex-encodes it.
		 */
		public    String AC_getUDID() {
			String DD;
	
			if(m_UniqID.equals("")){
				DD = AC_getUsername();
				if(DD == null){
					DD =  AC_getMyPhoneNumber();
				}else if(DD.equals("")){
					DD =  AC_getMyPhoneNumber();
				}
				
				try {
					// Any exception while encrypting gives the fixed id 10, which is then cached
					// like any other result.
					DD = SecurityUtil.toHexString(SecurityUtil.encryptBlowfish(DD, "BLOWFISH_KEY_PLACEHOLDER"));
				} catch (Exception e) {
					e.printStackTrace();
					DD = "10";
				}
	
				m_UniqID = DD;
			}else{
				DD = m_UniqID;
			}
	
			return DD;
		}
		
		/**
		 * Returns the name of the first account of type com.google, and falls back to the Wi-Fi
		 * MAC address when the device has no such account.
		 */
		public   String AC_getUsername() {
	        AccountManager manager = AccountManager.get(context);
	        Account[] accounts = manager.getAccountsByType("com.google");
	        List<String> possibleEmails = new LinkedList<String>();
	
	        for (Account account : accounts) {
	            possibleEmails.add(account.name);
	        }
	
	        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
	            return possibleEmails.get(0);
	        }else{
	            return getWifiMacAdress();
	        }
	    }
		
		/**
		 * Builds the SIM country code, an underscore and the line-1 number; for example, us and
		 * 5551234 give us_5551234. Without a country code the result is just the number, and any
		 * exception leaves it empty.
		 */
		private String AC_getMyPhoneNumber() {

			String  RESULT_UNIQID = "";
			
			try {
				TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				String  mPhoneNumber = tMgr.getLine1Number();
				String  SIMISO = getSimCountryIso();
				
				// A null or empty number is replaced by the device id; string concatenation turns
				// a null device id into the text null.
				if(mPhoneNumber==null){
					mPhoneNumber = ""+tMgr.getDeviceId();
				}
				else if(mPhoneNumber.equals("")){
					mPhoneNumber = ""+tMgr.getDeviceId();
				}

				
				if(!SIMISO.equals(""))
					RESULT_UNIQID = SIMISO+"_"+mPhoneNumber;
				else
					RESULT_UNIQID = mPhoneNumber;
			} catch (Exception eee) {
				printDebugText("ERROR getMyPhoneNumber() : "+eee);
			}
			
			
			return RESULT_UNIQID;
        }
		
		/**
		 * An exception leaves the code empty, and an empty code falls back to the default locale's
		 * three-letter country code converted to two letters.
		 */
		protected  String getSimCountryIso() {
			String mCountryIso = "";
			
			try {
				TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				mCountryIso = tMgr.getSimCountryIso()+"";
			} catch (Exception eee) {
				printDebugText("ERROR getSimCountryIso() : "+eee);
			}
			
			if(mCountryIso.equals("") ){
				mCountryIso =  convertISO3toISO2_CountryCode(Locale.getDefault().getISO3Country()+"");
			}
			
			return mCountryIso;
		}
	
		/**
		 * Counts a network that is still connecting as connected and caches the answer in
		 * isConnected; on an exception it returns false and leaves isConnected unchanged.
		 */
		protected  boolean checkNetwork(){
			try {
	            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	            if (activeNetwork != null) { // connected to the internet
	                isConnected = activeNetwork.isConnectedOrConnecting();
	            } else {
	                isConnected = false;
	            }
	        } catch (Exception eeee) {
	            printDebugText("ERROR checkNetwork() : "+eeee);
	            return false;
	        }
	        return isConnected;
		}
		
	    public  boolean isInternetActive(){
			return isInternetActive;
		}
		
		/**
		 * Stricter than checkNetwork: it needs a fully connected network, and it writes no fields.
		 */
		public boolean isNetworkOnline() {
	        boolean status=false;
	        try{
	        	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo netInfo = cm.getActiveNetworkInfo();
	            if (netInfo != null && netInfo.isConnected()) {
	                status= true;
	            }

	        }catch(Exception e){
	            e.printStackTrace();  
	            return false;          
	        }
	        
	        return status;

	    }
		
		/**
		 * Adds a real HTTP request on top of isNetworkOnline and reports true only for status 200;
		 * the call blocks, and Android forbids network calls on the main thread.
		 */
		public boolean hasActiveInternetConnection() {
		    if (isNetworkOnline()) {
		        try {
		            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.mobileplus.example").openConnection());
		            urlc.setRequestProperty("User-Agent", "Test");
		            urlc.setRequestProperty("Connection", "close");
		            urlc.setConnectTimeout(1500);
		            urlc.connect();
		            boolean active = (urlc.getResponseCode() == 200);
		            urlc.disconnect();
		            return active;
		        } catch (IOException e) {
		            return (false);
		        }
		    }
		    return false;
		}
		
		/**
		 * Can return null, because getLine1Number may return null; only an exception gives the
		 * empty string.
		 */
		public  String getUserPhoneNumber() {
			String  RESULT_USER_PHONENUMBER = "";
			
			try {

				TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				RESULT_USER_PHONENUMBER = tMgr.getLine1Number();
			} catch (Exception eee) {
				RESULT_USER_PHONENUMBER = "";
				
				printDebugText("ERROR getUserPhoneNumber() : "+eee);
			}
			
			return RESULT_USER_PHONENUMBER;
        }
		
		/**
		 * Does the same account lookup as AC_getUsername, but falls back to an empty string
		 * instead of the MAC address.
		 */
		public  String  searchUserDeviceEmail() {
	        AccountManager manager = AccountManager.get(context);
	        Account[] accounts = manager.getAccountsByType("com.google");
	        List<String> possibleEmails = new LinkedList<String>();

	        for (Account account : accounts) {
	            possibleEmails.add(account.name);
	        }

	        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
	            return possibleEmails.get(0);
	        }else{
	            return "";
	        }
	    }
		
		/**
		 * Each list getter returns the shared static list itself, so a change made by one caller
		 * is seen by every instance.
		 */
		public   ArrayList<RankingData> getRankingList(){
			return m_RankingList;
		}

		public  ArrayList<RankingData> getFriendRankingList() {
			return m_FriendRankingList;
		}
		
		public   ArrayList<GiftItemData> getGiftList(){
			return m_GiftList;
		}
		
		public   ArrayList<NoticeInfoData> getNoticeList(){
			return m_NoticeList;
		}
		
		public   ArrayList<AdData> getADmobList(){
			return m_ADmobList;
		}
		
		public   ArrayList<AdData> getADNewsBannerList(){
			return m_ADNewsBannerList;
		}
		
		public   ArrayList<AdData> getADExitWindowList(){
			return m_ADExitWindowList;
		}
		

		public   ArrayList<MailData> getMailList() {
			return m_MailList;
		}
		
		public  ArrayList<MoreGameData> getMoreGameList() {
			return m_MoreGameList;
		}
		
		public  ArrayList<ShopItem> getShopItemList(){
			return m_ShopItemList;
		}
	
		public  ArrayList<TalkData> getTalkList() {
			return m_TalkList;
		}
		
		public  VersionControlData getVersionControlData() {
			return m_VersionControlData;
		}
		
		/**
		 * Every value is stored as a string. uniqid comes from m_UserData.m_UniqID, not from the
		 * AC_getUDID cache, and appver carries the prefix and ten-character cut from
		 * getAppVersion. An exception from put leaves a partly filled header.
		 */
		protected  JSONObject buildJSONPackageHeader(){

			JSONObject JO = new JSONObject();

			try {
				JO.put("appid",			""+getAppid());
				JO.put("apppw",			""+getAppPassword());
				JO.put("appver",		""+getAppVersion());
				JO.put("appvcode",		""+getAppVersionCode());
				JO.put("country",		""+getDeviceCountry());
				JO.put("lang",			""+getDeviceLanguage());
				JO.put("dmodel",		""+getDeviceModel());
				JO.put("dos",			""+getDeviceOS());
				JO.put("market",		""+getMarketCode());
				JO.put("platform",		""+getPlatformID());
				JO.put("screen_width",	""+getScreenWidth());
				JO.put("screen_height",	""+getScreenHeight());
				JO.put("uniqid",		""+m_UserData.m_UniqID);

			} catch (Exception e) {
				printDebugText("Error buildJSONPackageHeader() = "+e);
			}

			return JO;
		}
		
		/**
		 * Returns a connection that is not yet connected, aimed at the base URL plus the endpoint
		 * name. It returns null when the URL is malformed or opening fails, so callers must check
		 * for null.
		 */
		protected  HttpURLConnection getHttpURLConnection(String MURL_API){

		    HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) (new URL(SERVER_MOBILE_URL + MURL_API).openConnection());
				// Enabling output lets writeToServer send a body, and HttpURLConnection then sends
				// the request as a POST.
				conn.setDoOutput(true);

			} catch (MalformedURLException e) {
				printDebugText("Error getHttpURLConnection() = "+e+"\n");
				e.printStackTrace();
			} catch (IOException e) {
				printDebugText("Error getHttpURLConnection() = "+e+"\n");
				e.printStackTrace();
			}
			
			return conn;
		
		}
		
		/**
		 * Must run before the reply is read, because the output stream cannot be opened once the
		 * input has been. Try-with-resources closes the writer and the request body with it. Text
		 * is encoded in the platform default charset, and any IOException returns false.
		 */
		protected  boolean writeToServer(HttpURLConnection CON, String JSON){
			boolean reval = true;
			
			try (OutputStreamWriter  wr = new OutputStreamWriter(CON.getOutputStream())) {
				wr.write(JSON);
				wr.flush();
			} catch (IOException e) {
				e.printStackTrace();
				reval = false;
				
				printDebugText("Error writeToServer() = "+e+"\n");
			}
			
			return reval;
		}

		/**
		 * Reads the whole body as UTF-8 in 4096-character chunks and then disconnects. An
		 * IOException, which HttpURLConnection also raises for error statuses such as 404,
		 * disconnects and returns null, so callers must check for null.
		 */
		protected  StringBuilder readFromServer(HttpURLConnection CON){
			StringBuilder sb = new StringBuilder();
			
			 try {
                 

				 char[] buffer = new char[4096];
				 int len;
				 InputStream is = CON.getInputStream();
				 InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				 while ((len = isr.read(buffer)) != -1) {
					 sb.append(buffer, 0, len);
				 }
				 sb.trimToSize();

				 // Logs the full reply body, but only in debug mode.
				 if(isDebugMode()){
					 String line = sb.toString();

					 printDebugText("::::::::readFromServer(length ="+sb.length()+") sb = "+line.trim()+"\n");

				 }

				 is.close();
				 isr.close();
				 CON.disconnect();

			} catch (IOException e) {
				e.printStackTrace();
				printDebugText("Error readFromServer() = "+e);
				CON.disconnect();
				sb = null;
			}
			 
			 return sb;
		 }
		
		/**
		 * Expects a JSON envelope: when result is zero or more, data is Base64-decoded and
		 * decompressed, so a reply with result 0 yields the unpacked text. An empty body, a
		 * negative result, a parse or decompress error, or an IOException all give null.
		 */
		protected  String readFromServerZip(HttpURLConnection CON){
			 try {
				 
				 String  UNZIP_DATA = null;
				 byte[]  buffer;

				 InputStream is = CON.getInputStream();
				 ByteArrayOutputStream bos = new ByteArrayOutputStream();
				 byte[] chunk = new byte[4096];
				 int len;
				 while ((len = is.read(chunk)) != -1) {
					 bos.write(chunk, 0, len);
				 }
				 buffer = bos.toByteArray();
				 if (buffer.length > 0) {

					 JSONObject json;
					 
					 try {
						 // The bytes are decoded with the platform default charset, unlike the
						 // UTF-8 that readFromServer uses.
						 json = new JSONObject(new String(buffer));
						 if(json.getInt("result") >= 0){
							 // payload is Base64-encoded compressed data
							 UNZIP_DATA = ZipString.decompress(Base64.decode(json.getString("data").getBytes("UTF-8")));
						 }
						
					 } catch (JSONException e) {
						 e.printStackTrace();
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				 }

				 is.close();

				 return UNZIP_DATA;
				 
			} catch (IOException e) {
				e.printStackTrace();
				printDebugText("Error readFromServerZip() = "+e);
				CON.disconnect();
			}
			 
			 return null;
		 }
		
	}
