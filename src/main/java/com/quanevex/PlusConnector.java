/*
 * Acts as the client for a game service API: each public method builds a JSON request on top of
 * buildJSONPackageHeader, posts it to a named .jsp endpoint through the inherited
 * getHttpURLConnection, writeToServer and readFromServer helpers, parses the org.json reply and
 * reports through the OnQuanevexConnectorCb listener. Parsed lists (ads, rankings, gifts, notices,
 * mail, shop items, talks) and the server_time/process_time stamps live in fields shared with
 * PlusConnectorEngin. setGiftItemLog, setNoticeLog and checkMail prune lists that the matching
 * getters filled, so they only find entries after those getters have run. The public methods do
 * their network I/O on the calling thread and block until it ends. The inner APServerConnect
 * AsyncTask instead posts in the background and dispatches the reply on the main thread by
 * endpoint name. Most failures end in an exception that is caught and only logged through
 * printDebugText.
 */
package com.quanevex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.GiftItemData;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.data.MoreGameData;
import com.quanevex.plus.data.NoticeInfoData;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.data.ShopItem;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.data.UserData;
import com.quanevex.plus.data.VerifyFriendData;
import com.quanevex.plus.data.VersionControlData;
import com.quanevex.plus.define.AdType;
import com.quanevex.util.ZipString;
import com.quanevex.util.base64.Base64;
import com.quanevex.util.base64.Base64DecoderException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the connection helpers and the shared state used below (m_UserData, m_ServerTime,
 * m_ProcessTime, the cached lists, m_RankingListHTable) from PlusConnectorEngin. Every request
 * method follows the same shape: build the header, add method fields, write, read, parse, store
 * timestamps, then notify the listener.
 */
public class PlusConnector extends PlusConnectorEngin implements PlusDefine
{
	/**
	 * Main listener for results. Apart from doInit, the methods call it without a null check, so
	 * it must be set before them. A missing listener turns the callback into a
	 * NullPointerException, which the catch blocks that handle Exception only log.
	 */
	private OnQuanevexConnectorCb myOnQuanevexConnectorCb;
	/**
	 * Separate listener used only by postTalk, which checks it for null, so leaving it unset
	 * simply drops the talk result.
	 */
	private OnQuanevexConnectorTalkCb myOnQuanevexConnectorTalkCb;
	
	
	protected static final String BASE64_PUBLIC_KEY = "";
	
	
	/**
	 * Stores the Android context in the inherited field and calls checkNetwork only to log its
	 * result. The constructor makes no request of its own and does not fail when the device is
	 * offline.
	 */
	public PlusConnector( Context CONTEXT )
	{
		context	= CONTEXT;
		boolean TF	= this.checkNetwork();
		printDebugText( "Quanevex Plus Connector Module이 생성되었습니다." );
		printDebugText( "Network connection status : "+TF );
	}
	
	/**
	 * Replaces any earlier listener; there is one slot, so only the most recently set listener
	 * receives results.
	 */
	public void setOnQuanevexConnectorCb(OnQuanevexConnectorCb cb)
	{
		myOnQuanevexConnectorCb = cb;
	}
	
	public void setOnQuanevexConnectorTalkCb(OnQuanevexConnectorTalkCb cb)
	{
		myOnQuanevexConnectorTalkCb = cb;
	}
		
	/**
	 * Returns true when the running app's version code is at least the code held in
	 * m_VersionControlData, which checkUpdate refreshes. For example, app 12 against server 13
	 * gives false, and 13 against 13 or 12 against 11 gives true. Before any successful
	 * checkUpdate it compares against whatever m_VersionControlData already holds.
	 */
	public boolean isThisNewVersion()
	{
		if( m_AppVersionCode < m_VersionControlData.getNewVersionCode() )
			return false;
		return true;
	}
	
	/**
	 * Probes reachability with a real HTTP request on the calling thread, so it has to run off the
	 * Android main thread, where the platform rejects network I/O. Only an HTTP 200 sets
	 * isInternetActive to true, returns true and fires OnCheckActiveInternet. Any other status, an
	 * IOException, or isNetworkOnline() returning false stores false and returns false without a
	 * callback.
	 */
	public boolean checkActiveInternet()
	{
		boolean ret	= false;
		
		if( isNetworkOnline() )
		{
			try
			{
				// The cast is needed because openConnection returns a plain URLConnection, and the
				// status code is read through the HttpURLConnection subclass.
				HttpURLConnection urlc = (HttpURLConnection)(new URL("http://www.connector.example").openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				// Asks the server to close the socket after this one probe, so no pooled
				// keep-alive connection is left behind by a check that is repeated.
				urlc.setRequestProperty("Connection", "close");
				// Only the connect phase is limited to 1500 ms; no read timeout is set, so
				// getResponseCode can wait as long as the platform default allows.
				urlc.setConnectTimeout(1500);
				urlc.connect();
				if(urlc.getResponseCode() == 200)
				{
					isInternetActive = true;
					myOnQuanevexConnectorCb.OnCheckActiveInternet(isInternetActive);
				}
				else
				{
					isInternetActive = false;
				}
				urlc.disconnect();
				// ret is only assigned on this path, so the offline branch and the IOException
				// branch both return the initial false.
				ret = isInternetActive;
			}
			catch (IOException e)
			{
				isInternetActive = false;
			}
		}
		else
		{
			isInternetActive = false;
		}
		
		return ret;
	}
	
	/**
	 * Collects device facts through the inherited setters (email, OS release, model, SIM country,
	 * language), moves the state to INIT and only then notifies the listener. It makes no server
	 * call. It is the one method here that checks the main listener for null.
	 */
	public void doInit()
	{	
		setDeviceUserEmail( searchUserDeviceEmail() );
		
		setDeviceOS( Build.VERSION.RELEASE );
		
		setDeviceModel( Build.MODEL );
		
		setDeviceCountry(getSimCountryIso());
		
		// Locale.getISO3Language gives a three-letter code, for example "kor" for a Korean locale
		// or "eng" for English. That code is handed to convertISO3toISO2_LanguageCode, and the
		// converted value is what is stored as the device language.
		String ISO3_LANGUAGE = Locale.getDefault().getISO3Language();
		String ISO2_LANGUAGE = convertISO3toISO2_LanguageCode(ISO3_LANGUAGE);
		setDeviceLanguage(ISO2_LANGUAGE);
		

		printDebugText( "init() 되었습니다." );
		// The state is set before OnInit so that a listener which checks the state from inside the
		// callback already sees INIT.
		setState(APLUS_STATE.INIT);
		if( myOnQuanevexConnectorCb != null )
			myOnQuanevexConnectorCb.OnInit();
	}
	
	/**
	 * Only forwards to the listener; no request is sent, so any registration work is left to the
	 * OnRegisterDevice handler.
	 */
	public void doRegisterDevice()
	{
		myOnQuanevexConnectorCb.OnRegisterDevice();
	}
	
	/**
	 * Requests a unique id for the given key and email. A reply with result >= 0 overwrites
	 * m_UserData.m_UniqID. OnGetUniqID then receives the current id in either case, so on a
	 * negative result the listener gets the id that was already stored. Nothing is reported when
	 * writeToServer returns false or an exception is thrown.
	 */
	public void getUniqID( String COMMAND, String KEY, String EMAIL )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "api", "getUniqID.jsp" );
			JO.put( "command", COMMAND );
			// Prefixing with "" turns a null argument into the four-character text "null" instead
			// of leaving the JSON key out, so the server always receives both key and email
			// fields.
			JO.put( "key", ""+KEY );
			JO.put( "email", ""+EMAIL );
			
			HttpURLConnection conn = getHttpURLConnection( "getUniqID.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb	= readFromServer( conn );
				String JSON_DATA	= sb.toString();
				printDebugText( "JSON_DATA = "+JSON_DATA );

				JSONObject json		= new JSONObject( JSON_DATA );
				// Across this class a result of zero or more means success and a negative value
				// means the server refused the call.
				if( json.getInt("result") >= 0 )
				{
					m_UserData.m_UniqID					= json.getString( "uniqid" );
				}
				
				// The value is discarded, but getString throws JSONException when the key is
				// missing. A reply without result_message therefore aborts here, before the
				// timestamps are stored and before the callback fires.
				json.getString( "result_message" );
				// server_time and process_time are stored on every parsed reply in shared fields,
				// so after several calls they hold the values from whichever call finished last.
				m_ServerTime		= json.getLong( "server_time" );
				m_ProcessTime		= json.getLong( "process_time" );
				printDebugText( "getUniqID() result_message = "+ json.getString("result_message") );
				myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getUniqID() : "+e );
		}
	}
	
	/**
	 * Sends command, password and userid, and updates the stored unique id when the server accepts
	 * the login. OnLogin receives the shared m_UserData object itself, both after a parsed reply
	 * and when the body is empty. There is no callback when the write fails or an exception is
	 * thrown.
	 */
	public void login( String COMMAND, String UNIQID, String PASSWORD, String USERID )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("password", PASSWORD );
			JO.put("userid", 	USERID );
			JO.put("api", "login.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "login.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				// An empty body still ends in OnLogin with the cached m_UserData, so the listener
				// can tell this case apart only by the id it already had.
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );
				
					printDebugText( "JSON_DATA = "+JSON_DATA );
					
					if( json.getInt("result") >= 0 )
					{
						m_UserData.m_UniqID						= json.getString( "uniqid" );
					}

					m_ServerTime				= json.getLong("server_time");
					m_ProcessTime				= json.getLong("process_time");
					printDebugText( "login() result_message : "+ json.getString("result_message") );
					myOnQuanevexConnectorCb.OnLogin(m_UserData);
				}
				else
				{
					printDebugText( "login() Empty json from server m_UserData.m_UniqID="+m_UserData.m_UniqID );
					myOnQuanevexConnectorCb.OnLogin(m_UserData);
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR login() : "+e );
		}
	}
	
	/**
	 * Ends the session for the given unique id and the stored session key. OnLogout fires after
	 * the timestamps are read, whatever the sign of result, so the listener learns only that the
	 * server answered.
	 */
	public void logout( String COMMAND, String UNIQID )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("uniqid", 	UNIQID );
			// The "" prefix sends the session key as text; when no key has been stored yet the
			// server receives "null".
			JO.put("session_key", 	""+m_UserData.m_session_key );
			JO.put("api", "logout.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "logout.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb	= readFromServer( conn );
				String JSON_DATA	= sb.toString();
				JSONObject json 	= new JSONObject( JSON_DATA );

				json.getInt("result");
				json.getString("result_message");

				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				
				myOnQuanevexConnectorCb.OnLogout();
				
				printDebugText( "getUniqID()" );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getUniqID() : "+e );
		}
	}
	
	/**
	 * Links a social account id of the given social type to the unique id. On success the server's
	 * returned uniqid replaces the stored one. No listener is notified, so callers learn the
	 * outcome only through m_UserData.m_UniqID.
	 */
	public void bindSNS( String COMMAND, int SOCIAL_TYPE, String SNSID, String UNIQID )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("social_type", SOCIAL_TYPE );
			JO.put("snsid", 	SNSID );
			JO.put("uniqid", 	UNIQID );
			JO.put("api", "bindSNS.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "bindSNS.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				String JSON_DATA	= sb.toString();
				JSONObject json 		= new JSONObject( JSON_DATA );

				if( json.getInt("result") >= 0 )
				{
					m_UserData.m_UniqID		= json.getString( "uniqid" );
				}

				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "getUniqID()" );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getUniqID() : "+e );
		}
	}
	
	/**
	 * Stores DATA on the server under KEY for the given unique id, with the session key attached.
	 * The reply is only checked for its fields and timestamps, and there is no callback.
	 */
	public void saveUserData( String COMMAND, String UNIQID, String KEY, String DATA )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("uniqid", 	UNIQID );
			JO.put("key", 		KEY );
			JO.put("data", 	DATA );
			JO.put("session_key", 	""+m_UserData.m_session_key );
			JO.put("api", "saveUserData.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "saveUserData.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb		= readFromServer( conn );
				String JSON_DATA		= sb.toString();
				JSONObject json			= new JSONObject( JSON_DATA );

				json.getInt("result");
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "getUniqID()" );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getUniqID() : "+e );
		}
	}
	
	/**
	 * Fetches the value stored under KEY. On result >= 0 OnLoadUserData receives the server's data
	 * string unchanged. On a negative result nothing is reported, and only the timestamps are
	 * stored.
	 */
	public void loadUserData( String COMMAND, String UNIQID, String KEY )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("uniqid", 	UNIQID );
			JO.put("key", 		KEY );
			JO.put("session_key", 	""+m_UserData.m_session_key );
			// JO still holds its "api" key at this point. The copy handed to APServerConnect is a
			// fresh JSONObject parsed from JO's text because doInBackground removes "api" from its
			// argument. Passing JO itself would strip that key before the synchronous post below.
			JO.put("api", "loadUserData.jsp" );
			
			(new APServerConnect()).execute( new JSONObject( JO.toString() ) );
			
			HttpURLConnection conn = getHttpURLConnection( "loadUserData.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				String JSON_DATA	= sb.toString();
				JSONObject json 		= new JSONObject( JSON_DATA );
				
				if( json.getInt("result") >= 0 )
				{
					// The listener is called before the timestamps are read, so it still fires
					// when server_time is missing from the reply.
					myOnQuanevexConnectorCb.OnLoadUserData(json.getString("data"));
				}

				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getUniqID() : "+e );
		}
	}
	
	/**
	 * Asks the server for a public key and passes it to OnPublicKey. OnPublicKey receives null
	 * when the reply lacks a publickey field or the body is empty. A negative result produces no
	 * callback at all. The header is built outside the try block, so a failure inside
	 * buildJSONPackageHeader reaches the caller.
	 */
	public void getPublicKey()
	{
		JSONObject JO = buildJSONPackageHeader();
		try
		{
			JO.put("command", "pkey" );
			JO.put("api", "getPublicKey.jsp" );

			HttpURLConnection conn = getHttpURLConnection( "getPublicKey.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );
					
					printDebugText( "JSON_DATA = "+JSON_DATA );
						
					if( json.getInt("result") >= 0 )
					{
						if( json.has("publickey") )
						{
							String PUBKEY = json.getString("publickey");
							printDebugText("getPublicKey() : PUBKEY= "+PUBKEY );
							myOnQuanevexConnectorCb.OnPublicKey(PUBKEY );
						}
						else
						{
							myOnQuanevexConnectorCb.OnPublicKey(null );
						}
					}
					m_ServerTime	= json.getLong("server_time");
					m_ProcessTime	= json.getLong("process_time");
					printDebugText("getPublicKey() : result_message= "+json.getString("result_message"));
				}
				else
				{
					myOnQuanevexConnectorCb.OnPublicKey(null );
					printDebugText( "getPublicKey() : Empty json from server" );
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getPublicKey() : "+e );
		}
	}
		
	/**
	 * Registers TOKEN together with the device time zone. A null token, an empty string or a
	 * single space skips the request entirely. Other whitespace-only tokens are still sent.
	 */
	public void setToken( String COMMAND, String TOKEN )
	{
		if( TOKEN!=null && TOKEN.equals("") == false && TOKEN.equals(" ") == false )
		{
			try
			{
				JSONObject JO = buildJSONPackageHeader();
				JO.put("command", COMMAND );
				JO.put("token", 	""+TOKEN );
			
				TimeZone tz = TimeZone.getDefault();
				// Sends the zone as short standard-time name plus ID, for example
				// "PST,America/Los_Angeles". getDisplayName(false, SHORT) ignores daylight saving
				// and is localized by the default locale, so the first part can differ between
				// devices in the same zone.
				JO.put("timezone", tz.getDisplayName( false, TimeZone.SHORT )+","+tz.getID() );
				JO.put("api", "setToken.jsp" );
			 
				HttpURLConnection conn = getHttpURLConnection( "setToken.jsp" );
				if( writeToServer( conn, JO.toString() ) )
				{
					StringBuilder sb = readFromServer( conn );
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					
					json.getInt("result");
					String m_result_message	= json.getString("result_message");
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "setToken() : m_result="+m_result_message );
				}
				
				conn.disconnect();
			}
			catch( Exception e )
			{
				printDebugText( "ERROR setToken() : "+e );
			}
		}
	}	

	/**
	 * Sends one gameplay event. ACTION stays a JSON number while LABEL, VALUE1 and VALUE2 are sent
	 * as strings, and JSONDATA is serialized to text rather than nested as an object. A null
	 * JSONDATA throws before any request is made, and the catch only logs it.
	 */
	public void setPlayLog( String COMMAND, int ACTION, int LABEL, int VALUE1, int VALUE2, JSONObject JSONDATA )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	""+COMMAND );
			JO.put("action", 	ACTION );
			JO.put("label", 	""+LABEL );
			JO.put("value1", 	""+VALUE1 );
			JO.put("value2", 	""+VALUE2 );
			JO.put("jsondata", ""+JSONDATA.toString() );
			JO.put("api", "setPlayLog.jsp" );

			HttpURLConnection conn = getHttpURLConnection( "setPlayLog.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				// An empty body is skipped without a log line, and no callback exists for this
				// call, so a missing reply is silent.
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					json.getInt("result");
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "serverPlayLog() : result_message ="+json.getString("result_message") );
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR serverPlayLog() : "+e );
		}
	}
	
	/**
	 * Logs a purchase attempt; STATE is sent as a string, and COST and INFO become "null" when
	 * null. The reply is only checked for its fields and timestamps, and there is no listener
	 * callback.
	 */
	public void setIAPLog( String COMMAND, String ITEMNAME, String COST, int STATE, String INFO )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("itemname", ""+ITEMNAME );
			JO.put("cost", 	""+COST );
			JO.put("state", 	""+STATE );
			JO.put("info", 	""+INFO );
			JO.put("api", "setIAPLog.jsp" );

			HttpURLConnection conn = getHttpURLConnection( "setIAPLog.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					
					int result			= json.getInt("result");
					if( result < 0 )
					{
						conn.disconnect();
					}
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "setIAPLog() : result_message ="+json.getString("result_message") );
				}
				else
				{
					printDebugText( "setIAPLog() : Empty json from server" );
					conn.disconnect();
				}
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setIAPLog() : "+e );
		}
	}
	
	/**
	 * Sends the order fields to checkIAPOrder.jsp for a server-side check. It returns false when
	 * the result is negative, when the reply body is empty, or when any exception is thrown, and
	 * true when none of these happen. Each field is prefixed with "", so null arguments travel as
	 * the text "null".
	 */
	public boolean setIAPOrderCheck( String COMMAND, String ORDER_ID, String ORDER_SIG, String ORDER_TOKEN, String ORDER_STATE, String PACKAGENAME, String PRODUCTID, String DEVPAYLOAD, String JSON, String purchaseData, String dataSignature )
	{
		boolean ret	= false;
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 			COMMAND );
			JO.put("order_id", 		""+ORDER_ID );
			JO.put("order_signature", 	""+ORDER_SIG );
			JO.put("order_token", 		""+ORDER_TOKEN );
			JO.put("order_state", 		""+ORDER_STATE );
			JO.put("pckageName", 		""+PACKAGENAME );
			JO.put("productId", 		""+PRODUCTID );
			JO.put("developerPlayload", 		""+DEVPAYLOAD );
			JO.put("json", 			""+JSON );
			
			JO.put("purchaseData", 	""+purchaseData );
			JO.put("dataSignature", 	""+dataSignature );
			
			HttpURLConnection conn = getHttpURLConnection( "checkIAPOrder.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					
					// A negative result returns false at once, before the timestamps and the
					// result message are read.
					int result			= json.getInt("result");
					if( result < 0 )
					{
						conn.disconnect();
						return false;
					}
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "setIAPOrderCheck() : result_message ="+json.getString("result_message") );
				}
				else
				{
					printDebugText( "setIAPOrderCheck() : Enpty json from server" );
					conn.disconnect();
					return false;
				}
			}
			
			conn.disconnect();
			ret	= true;
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setIAPOrderCheck() : "+e );
		}
		
		return ret;
	}
	
	/**
	 * Builds the same payload as setIAPOrderCheck but posts it to checkIAPPurchasedItem.jsp, and
	 * also logs the result message when the server refuses. Its return rules match: false on a
	 * negative result, an empty body or an exception.
	 */
	public boolean checkIAPPurchasedItem( String COMMAND, String ORDER_ID, String ORDER_SIG, String ORDER_TOKEN, String ORDER_STATE, String PACKAGENAME, String PRODUCTID, String DEVPAYLOAD, String JSON, String purchaseData, String dataSignature )
	{
		boolean ret	= false;
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 			COMMAND );
			JO.put("order_id", 		""+ORDER_ID );
			JO.put("order_signature", 	""+ORDER_SIG );
			JO.put("order_token", 		""+ORDER_TOKEN );
			JO.put("order_state", 		""+ORDER_STATE );
			JO.put("pckageName", 		""+PACKAGENAME );
			JO.put("productId", 		""+PRODUCTID );
			JO.put("developerPlayload", 		""+DEVPAYLOAD );
			JO.put("json", 			""+JSON );
			
			JO.put("purchaseData", 	""+purchaseData );
			JO.put("dataSignature", 	""+dataSignature );
			
			HttpURLConnection conn = getHttpURLConnection( "checkIAPPurchasedItem.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					
					int result			= json.getInt("result");
					if( result < 0 )
					{
						printDebugText( "checkIAPPurchasedItem() : result_message ="+json.getString("result_message") );
						conn.disconnect();
						return false;
					}
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "checkIAPPurchasedItem() : result_message ="+json.getString("result_message") );
					
				}
				else
				{
					printDebugText( "checkIAPPurchasedItem() : Enpty json from server" );
					conn.disconnect();
					return false;
				}
			}
			
			conn.disconnect();
			ret	= true;
		}
		catch( Exception e )
		{
			printDebugText( "ERROR checkIAPPurchasedItem() : "+e );
		}
		
		return ret;
	}
	
	/**
	 * Same payload and return rules as setIAPOrderCheck, sent to setIAPConsume.jsp. Callers can
	 * use the boolean to decide whether the server acknowledged the consumption.
	 */
	public boolean setIAPConsume( String COMMAND, String ORDER_ID, String ORDER_SIG, String ORDER_TOKEN, String ORDER_STATE, String PACKAGENAME, String PRODUCTID, String DEVPAYLOAD, String JSON, String purchaseData, String dataSignature )
	{
		boolean ret	= false;
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 			COMMAND );
			JO.put("order_id", 		""+ORDER_ID );
			JO.put("order_signature", 	""+ORDER_SIG );
			JO.put("order_token", 		""+ORDER_TOKEN );
			JO.put("order_state", 		""+ORDER_STATE );
			JO.put("pckageName", 		""+PACKAGENAME );
			JO.put("productId", 		""+PRODUCTID );
			JO.put("developerPlayload", 		""+DEVPAYLOAD );
			JO.put("json", 			""+JSON );
			
			JO.put("purchaseData", 	""+purchaseData );
			JO.put("dataSignature", 	""+dataSignature );
			
			HttpURLConnection conn = getHttpURLConnection( "setIAPConsume.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					
					int result			= json.getInt("result");
					if( result < 0 )
					{
						printDebugText( "setIAPConsume() : result_message ="+json.getString("result_message") );
						conn.disconnect();
						return false;
					}
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "setIAPConsume() : result_message ="+json.getString("result_message") );					
				}
				else
				{
					printDebugText( "setIAPConsume() : Enpty json from server" );
					conn.disconnect();
					return false;
				}
			}
			
			conn.disconnect();
			ret	= true;
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setIAPConsume() : "+e );
		}
		
		return ret;
	}
	
	/**
	 * Requests exit-window ads for the current screen width. When result >= 0 and ad_list is
	 * present, m_ADExitWindowList is replaced with the parsed entries and OnAdForExitWindow
	 * receives that same list. A reply without ad_list leaves the old list and fires no callback.
	 */
	public void getAdForExitWindow( String COMMAND )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", 		COMMAND );
			JO.put( "screen_with", 	getScreenWidth() );
			JO.put( "ad_type", 		AdType.EXIT_WINDOW );
			JO.put("api", "getAdList.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "getAdList.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );
					
					if( json.getInt("result") >= 0 )
					{
						if( json.has("ad_list") )
						{
							// The field is replaced before parsing, so a malformed element part
							// way through leaves a partly filled list in the field and skips the
							// callback.
							m_ADExitWindowList	= new ArrayList<AdData>();
							// ad_list is read with getString and parsed again. On Android's
							// org.json, getString renders a nested array back to text, so this
							// accepts ad_list sent either as a real array or as a string holding
							// one.
							JSONArray AJson 	= new JSONArray( json.getString( "ad_list" ) );

							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								AdData m_AdData			= new AdData();
								JSONObject jo = AJson.getJSONObject( i );
								m_AdData.ad_no = jo.getInt( "ad_no" );
								m_AdData.ad_type = jo.getInt( "ad_type" );
								m_AdData.ad_banner_url = jo.getString( "ad_banner_url" );
								m_AdData.ad_link_url = jo.getString( "ad_link_url" );
								m_AdData.admob_key = jo.getString( "admob_key" );
								m_ADExitWindowList.add( m_AdData );
							}
							myOnQuanevexConnectorCb.OnAdForExitWindow(m_ADExitWindowList);
						}
					}
					
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "getAdForExitWindow() result_message = "+json.getString("result_message")+" JSON_DATA = "+JSON_DATA );
				}
				else
				{
					printDebugText( "getAdForExitWindow() : Empty json from server" );
				}
			}
		}
		catch(Exception e)
		{
			printDebugText( "ERROR getAdForExitWindow() : "+e );
		}
	}
	
	/**
	 * Same flow as getAdForExitWindow for the news-banner type, without the screen width. It fills
	 * m_ADNewsBannerList and reports it through OnAdForNewsBanner.
	 */
	public void getAdForNewsBanner( String COMMAND )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", 		COMMAND );
			JO.put( "ad_type", 		AdType.NEWS_BANNER );
			JO.put("api", "getAdList.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "getAdList.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb	= readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );
					
					if( json.getInt("result") >= 0 )
					{
						if( json.has("ad_list") )
						{
							m_ADNewsBannerList	= new ArrayList<AdData>();
							JSONArray AJson 	= new JSONArray( json.getString( "ad_list" ) );
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								AdData m_AdData			= new AdData();
								JSONObject jo = AJson.getJSONObject( i );
								m_AdData.ad_no = jo.getInt( "ad_no" );
								m_AdData.ad_type = jo.getInt( "ad_type" );
								m_AdData.ad_banner_url = jo.getString( "ad_banner_url" );
								m_AdData.ad_link_url = jo.getString( "ad_link_url" );
								m_AdData.admob_key = jo.getString( "admob_key" );
								m_ADNewsBannerList.add( m_AdData );
							}
							myOnQuanevexConnectorCb.OnAdForNewsBanner(m_ADNewsBannerList);
						}
					}
					
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "getAdForNewsBanner() result_message = "+json.getString("result_message") );
				}
				else
				{
					printDebugText( "getAdForNewsBanner() : Empty json from server" );
				}
			}
		}
		catch(Exception e)
		{
			printDebugText( "ERROR getAdForNewsBanner() : "+e );
		}
	}
	
	/**
	 * Fills m_ADmobList from the ADMOB ad type but makes no callback, so callers read the field
	 * after the method returns. Without ad_list in the reply the previous list is kept.
	 */
	public void getAdmobList(String COMMAND)
	{
		try 
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", COMMAND );
			JO.put( "ad_type", AdType.ADMOB );
			JO.put("api", "getAdList.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "getAdList.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );
					
					if( json.getInt("result") >= 0 )
					{
						if( json.has("ad_list") )
						{
							m_ADmobList	= new ArrayList<AdData>();
							JSONArray AJson 	= new JSONArray( json.getString( "ad_list" ) );
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								AdData m_AdData			= new AdData();
								JSONObject jo = AJson.getJSONObject( i );
								m_AdData.ad_no = jo.getInt( "ad_no" );
								m_AdData.ad_type = jo.getInt( "ad_type" );
								m_AdData.ad_banner_url = jo.getString( "ad_banner_url" );
								m_AdData.ad_link_url = jo.getString( "ad_link_url" );
								m_AdData.admob_key = jo.getString( "admob_key" );
								m_ADmobList.add( m_AdData );
							}
						}
					}
					
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( " : getAdmobSetting() result_message = "+json.getString("result_message") );
				}
				else
				{
					printDebugText( "getAdmobSetting() : Empty json from server" );
				}
			}
		}
		catch(Exception e) {
			printDebugText( "ERROR getAdmobList() : "+e );
		}
	}
	
	/**
	 * Reports a click on ad AD_NO. The reply only updates the shared timestamps, and the result
	 * value is not acted on.
	 */
	public void setAdClick( String COMMAND, int AD_NO )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("ad_no", 	AD_NO );
			JO.put("api", "setAdClick.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "setAdClick.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				String JSON_DATA	= sb.toString();
				JSONObject json		= new JSONObject( JSON_DATA );
				
				json.getInt("result");
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "serverIAPLog() : result_message ="+json.getString("result_message") );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setAdClick() : "+e );
		}
	}
	
	/**
	 * Reports a view of ad AD_NO. Unlike setAdClick it first checks that the reply carries a
	 * result field, so a body without one is only logged and does not throw.
	 */
	public void setAdView( String COMMAND, int AD_NO )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", COMMAND );
			JO.put( "ad_no", 	AD_NO );
			JO.put("api", "setAdView.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "setAdView.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );

					if( json.has( "result" ) )
					{
						json.getInt("result");
						m_ServerTime			= json.getLong("server_time");
						m_ProcessTime			= json.getLong("process_time");
						printDebugText( "setAdView() : result_message ="+json.getString("result_message") );
					}
					else
					{
						printDebugText( "setAdView() : Empty json(result) from server" );
					}
				}
				else
				{
					printDebugText( "setAdView() : Empty json from server" );
				}
			}
			
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setAdView() : "+e );
		}
	}
	
	/**
	 * Fetches one ranking board for region LOCAL and returns the raw response text, or "" when
	 * nothing was read. On success the parsed list becomes m_RankingList and is also cached under
	 * the region the server reports. When the reply has no rank_list, or parsing fails with
	 * JSONException, the listener gets the cached list for that region if one exists.
	 */
	public String getRankingList( String COMMAND, String LOCAL, int PERIOD, String KEYWORD, int RANGE_MIN, int RANGE_MAX )
	{
		String JSON_DATA	= "";
		
		String MY_LOCAL		= "";
		int MY_RANK					= 0;
		int MY_SCORE				= 0;
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("local", 		LOCAL );
			JO.put("period", 		PERIOD );
			JO.put("keyword", 		KEYWORD );
			JO.put("range_min", 	RANGE_MIN );
			JO.put("range_max", 	RANGE_MAX );
			JO.put("api", "getRankListSZ.jsp" );

			HttpURLConnection conn = getHttpURLConnection( "getRankListSZ.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );

				if( sb.length() > 0 )
				{
					JSON_DATA			= sb.toString();
					
					JSONObject json 	= new JSONObject( JSON_DATA );

					if( json.getInt("result") >= 0 )
					{
						// the ranking payload arrives Base64-encoded and zipped
						String DATA = json.getString("data");
						String UNZIP_DATA = null;
						try
						{
							// The data field is UTF-8 bytes of Base64 text. Decoding gives
							// compressed bytes, which ZipString.decompress turns back into JSON
							// text, and that text replaces json. If decoding fails, the error is
							// only printed and json keeps the outer envelope. The reads that
							// follow then look for my_rank in the envelope.
							UNZIP_DATA = ZipString.decompress(Base64.decode(DATA.getBytes("UTF-8")));
							
							json = new JSONObject(UNZIP_DATA);
						}
						catch (Base64DecoderException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
						// remaining_time is optional; when absent, m_LastRankTime keeps its
						// previous value.
						if( json.has("remaining_time") )
						{
							m_LastRankTime	= json.getLong( "remaining_time" );
						}
						
						// MY_LOCAL is only set after my_rank and my_point are read. If either is
						// missing, the JSONException handler looks up the cache with an empty
						// region key and finds nothing unless "" was stored earlier.
						MY_RANK		= json.getInt("my_rank");
						MY_SCORE	= json.getInt("my_point");
						MY_LOCAL	= json.getString("local");
						
						if( json.has("rank_list") )
						{
							m_RankingList = new ArrayList<RankingData>();
							JSONArray AJson = new JSONArray( json.getString( "rank_list" ) );

							int CNT	= AJson.length();
							
							for( int i = 0; i < CNT; i++ )
							{
								RankingData m_RankData	= new RankingData();
								JSONObject jo			= AJson.getJSONObject( i );
								
								m_RankData.rank			= jo.getInt( "rank" );
								m_RankData.uniqid		= jo.getString( "uniqid" );
								m_RankData.name			= jo.getString( "name" );
								m_RankData.country		= jo.getString( "country" );
								m_RankData.level		= jo.getInt( "level" );
								m_RankData.score		= jo.getInt( "score" );
								m_RankData.info			= jo.getString( "info" );
								m_RankingList.add( m_RankData );
							}
							// Afterwards the region key maps to the list just built, so a later
							// failed request for the same region can replay it.
							if(m_RankingListHTable.containsKey(MY_LOCAL))
							{
								m_RankingListHTable.remove(MY_LOCAL);
								m_RankingListHTable.put(MY_LOCAL, m_RankingList);
							}
							else
								m_RankingListHTable.put(MY_LOCAL, m_RankingList);
							
							printDebugText( "getRankingList(LOCAL = "+LOCAL+") : rank_list length="+AJson.length() );		
							myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingList, MY_RANK, MY_SCORE);
						}
						else
						{
							// Without rank_list the callback replays the cached list for the
							// reported region, paired with the freshly read rank and score. A
							// region never cached produces no callback.
							if( m_RankingListHTable.containsKey(MY_LOCAL))
								myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
						}
					}
					// json is the decoded payload here when decompression worked, so server_time,
					// process_time and result_message are read from it, not from the outer
					// envelope. A payload lacking them throws after the listener has already been
					// called.
					m_ServerTime		= json.getLong( "server_time" );
					m_ProcessTime		= json.getLong( "process_time" );
					printDebugText( "getRankingList(LOCAL = "+LOCAL+") : result_message ="+json.getString("result_message") );
				}
			}
			else
			{
				printDebugText( "getRankingList() : Empty jsn from server" );
			}
		}
		catch(JSONException je)
		{
			// This handler catches only JSONException. Other failures fall to the general handler
			// below, which logs without any replay. MY_RANK and MY_SCORE keep 0 unless they were
			// parsed before the error.
			printDebugText( "ERROR(JSONException) getRankingList("+COMMAND+","+LOCAL+") : "+je );
			if( m_RankingListHTable.containsKey(MY_LOCAL))
				myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
		}
		catch(Exception e)
		{
			printDebugText( "ERROR getRankingList("+COMMAND+","+LOCAL+") : "+e );
		}
		
		return JSON_DATA;
	}

	/**
	 * Variant of getRankingList that always asks for the device's own country. It does not check
	 * for an empty body: "" makes the JSONObject constructor throw, which sends control to the
	 * JSONException handler. Here rank_list is required, and m_RankingList is replaced by a new
	 * empty list before parsing, so a failure part way through leaves a partial list in the field.
	 */
	public String getRankingListOfLocal( String COMMAND, int PERIOD, String KEYWORD, int RANGE_MIN, int RANGE_MAX )
	{
		String JSON_DATA	= "";
		String MY_LOCAL		= "";
		int MY_RANK					= 0;
		int MY_SCORE				= 0;
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("local", 		getDeviceCountry() );
			JO.put("period", 		PERIOD );
			JO.put("keyword", 		KEYWORD );
			JO.put("range_min", 	RANGE_MIN );
			JO.put("range_max", 	RANGE_MAX );
			JO.put("api", "getRankListSZ.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "getRankListSZ.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				
				JSON_DATA		= sb.toString();
				JSONObject json 	= new JSONObject( JSON_DATA );

				if( json.getInt("result") >= 0 )
				{
					String DATA = json.getString("data");
					String UNZIP_DATA = null;
					try
					{
						UNZIP_DATA = ZipString.decompress(Base64.decode(DATA.getBytes("UTF-8")));
						json = new JSONObject(UNZIP_DATA);
					}
					catch (Base64DecoderException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					printDebugText( "getRankListSZ.jsp RankingList json "+json.toString());
					m_RankingList = new ArrayList<RankingData>();
					
					if( json.has("remaining_time") )
					{
						m_LastRankTime	= json.getLong( "remaining_time" );
					}
					
					MY_RANK		= json.getInt("my_rank");
					MY_SCORE	= json.getInt("my_point");
					MY_LOCAL	= json.getString("local");
					
					// getString throws when rank_list is absent, which ends in the cached-list
					// replay below rather than an empty callback.
					JSONArray AJson = new JSONArray( json.getString( "rank_list" ) );
					
					int CNT	= AJson.length();
							
					for( int i = 0; i < CNT; i++ )
					{
						RankingData m_RankData	= new RankingData();
						JSONObject jo			= AJson.getJSONObject( i );
								
						m_RankData.rank			= jo.getInt( "rank" );
						m_RankData.uniqid		= jo.getString( "uniqid" );
						m_RankData.name			= jo.getString( "name" );
						m_RankData.country		= jo.getString( "country" );
						m_RankData.level		= jo.getInt( "level" );
						m_RankData.score		= jo.getInt( "score" );
						m_RankData.info			= jo.getString( "info" );
						
						m_RankingList.add( m_RankData );
					}
					
					if(m_RankingListHTable.containsKey(MY_LOCAL))
					{
						m_RankingListHTable.remove(MY_LOCAL);
						m_RankingListHTable.put(MY_LOCAL, m_RankingList);
					}
					else
						m_RankingListHTable.put(MY_LOCAL, m_RankingList);
					
					myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingList, MY_RANK, MY_SCORE);
					
				}
				
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				
				printDebugText( "getRankingListOfLocal() : result_message ="+json.getString("result_message") );
			}
			
			conn.disconnect();
		}
		catch( JSONException je )
		{
			printDebugText( "ERROR(JSONException) getRankingListOfLocal("+COMMAND+","+getDeviceCountry()+") : "+je );
			printDebugText( "ERROR(JSONException) getRankingListOfLocal() : JSON_DATA = "+JSON_DATA );
			
			if( m_RankingListHTable.containsKey(MY_LOCAL))
				myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getRankingListOfLocal("+COMMAND+","+getDeviceCountry()+") : "+e );
			printDebugText( "ERROR getRankingListOfLocal() : JSON_DATA = "+JSON_DATA );
		}
		
		return JSON_DATA;
	}
	
	
	/**
	 * Fetches rankings limited to the friends in FRIEND_LIST. An empty friend object sends no
	 * request and calls OnFriendRankingList with the previous list, or a new empty one if none
	 * exists yet. A null FRIEND_LIST throws at the first log line and is only logged.
	 */
	public String getFriendRankingList( String COMMAND, String LOCAL, int PERIOD, String KEYWORD, JSONObject FRIEND_LIST, int RANGE_MIN, int RANGE_MAX )
	{
		String JSON_DATA					= "";
		
		try
		{
			printDebugText("getFriendRankingList() JSON_DATA= "+FRIEND_LIST.toString());
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("local", 		LOCAL );
			JO.put("period", 		PERIOD );
			JO.put("keyword", 		KEYWORD );
			JO.put("range_min", 	RANGE_MIN );
			JO.put("range_max", 	RANGE_MAX );
			JO.put("friend_list", 	FRIEND_LIST );
			JO.put("api", "getFriendRankList.jsp" );
			
			// JSONObject.length() counts keys, so a friend object with any key at all triggers the
			// request, whatever the values hold.
			if(FRIEND_LIST.length() > 0)
			{
				HttpURLConnection conn = getHttpURLConnection( "getFriendRankList.jsp" );
				if( writeToServer( conn, JO.toString() ) )
				{
					StringBuilder sb = readFromServer( conn );
					
					JSON_DATA				= sb.toString();
					JSONObject json 		= new JSONObject( JSON_DATA );
					
					if( json.getInt("result") >= 0 )
					{
						printDebugText( "getFriendRankList.jsp FriendRankingList name= ENTER "+json.toString() );
						m_FriendRankingList	= new ArrayList<RankingData>();
						
						if( json.has("remaining_time") )
						{
							m_LastRankTime	= json.getLong( "remaining_time" );
						}
						
						// These reads discard their values but still require the keys; a reply
						// missing any of them aborts before the list is built.
						json.getInt("my_rank");
						json.getInt("my_point");
						json.getString("local");
						
						JSONArray AJson = new JSONArray( json.getString( "rank_list" ) );
						
						int CNT	= AJson.length();
						for( int j = 0; j < CNT; j++ )
						{
							RankingData m_RankData = new RankingData();
							JSONObject jo = AJson.getJSONObject( j );
							m_RankData.rank = jo.getInt( "rank" );
							m_RankData.uniqid = jo.getString( "uniqid" );
							m_RankData.name = jo.getString( "name" );
							m_RankData.country = jo.getString( "country" );
							m_RankData.level = jo.getInt( "level" );
							m_RankData.score = jo.getInt( "score" );
							m_RankData.info = jo.getString( "info" );
							m_FriendRankingList.add( m_RankData );
							printDebugText( "getFriendRankList.jsp FriendRankingList name="+m_RankData.name );
						}
						myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);					
					}
	
					json.getString("result_message");
					m_ServerTime = json.getLong("server_time");
					m_ProcessTime = json.getLong("process_time");
					printDebugText("getFriendRankingList() : result_message =" + json.getString("result_message"));
				}
				
				conn.disconnect();
			}
			else
			{
				if(m_FriendRankingList == null)
				{
					m_FriendRankingList = new ArrayList<RankingData>();
				}
				
				myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);
			}			
			
			JSON_DATA = "";
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getFriendRankingList() : "+e );
			printDebugText( "ERROR getFriendRankingList() : JSON_DATA = "+JSON_DATA );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Asks the server which of the given social accounts belong to registered users. It opens its
	 * own connection to a fixed endpoint with 3000 ms connect and read timeouts instead of using
	 * getHttpURLConnection. No "api" key is added to the payload. An empty friend object sends
	 * nothing and produces no callback.
	 */
	public String getVerifyFriends( String COMMAND, int SOCIAL_TYPE, JSONObject FRIEND_LIST )
	{
		String JSON_DATA	= "";
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("social_type", 	SOCIAL_TYPE );
			JO.put("friend_list", 	FRIEND_LIST );
			
			if(FRIEND_LIST.length() > 0)
			{
				HttpURLConnection conn = null;
				try
				{
					URL url = new URL("http://www.connector.example:30488/plus/api/v1.0/verifyFriends.jsp");
					conn = (HttpURLConnection)url.openConnection();
					conn.setDoInput( true );
					conn.setDoOutput( true );
					conn.setConnectTimeout( 3000 );
					conn.setReadTimeout( 3000 );
					conn.setUseCaches(false);
				}
				catch(MalformedURLException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}		
				
				if( writeToServer( conn, JO.toString() ) )
				{
					// A local list, separate from the field of the same name, so verified friends
					// never reach the cached friend ranking.
					ArrayList<VerifyFriendData> m_FriendRankingList	= new ArrayList<VerifyFriendData>();
					
					StringBuilder sb = readFromServer( conn );
					JSON_DATA				= sb.toString();
					JSONObject json 		= new JSONObject( JSON_DATA );

					if( json.getInt("result") >= 0 )
					{
						JSONArray AJson = new JSONArray( json.getString( "friend_list" ) );
						
						int CNT	= AJson.length();
						for( int i = 0; i < CNT; i++ )
						{
							JSONObject jo	= AJson.getJSONObject( i );
							VerifyFriendData m_VFData	= new VerifyFriendData();
							m_VFData.uniqid						= jo.getString( "uniqid" );
							m_VFData.social_type				= jo.getInt( "social_type" );
							m_VFData.social_id					= jo.getString( "social_id" );
							m_FriendRankingList.add( m_VFData );
						}
						
						json.getString("result_message");
					}
					
					m_ServerTime		= json.getLong("server_time");
					m_ProcessTime		= json.getLong("process_time");
					// OnVerifyFriends fires once the timestamps are read, even for a negative
					// result, in which case the list is empty.
					myOnQuanevexConnectorCb.OnVerifyFriends(m_FriendRankingList);
					
					printDebugText( "getVerifyFriends() JSON_DATA= "+JSON_DATA );
				}
				
				conn.disconnect();
			}			
			
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getVerifyFriends() : "+e );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Submits a score with level, display name, photo URL and info. The listener receives the
	 * command, my_score and my_worldrank echoed in the reply, and the raw reply text is returned.
	 * A negative result is not checked, so the reply must still contain those fields or the
	 * JSONException handler only logs.
	 */
	public String postScore( String COMMAND, int PERIOD, String KEYWORD, int POINT, int LEVEL, String NAME, String PHOTO_URL, String INFO )
	{
		String JSON_DATA	= "";
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("period", 		PERIOD );
			JO.put("keyword", 		KEYWORD );
			JO.put("point", 		POINT );
			JO.put("level", 		LEVEL );
			JO.put("name", 		NAME );
			JO.put("photo_url", 	PHOTO_URL );
			JO.put("info", 		INFO );
			JO.put("api", "postScore.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "postScore.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				JSON_DATA			= sb.toString();
				JSONObject json 	= new JSONObject( JSON_DATA );
				
				printDebugText( "JSON_DATA = "+JSON_DATA );
				
				json.getInt("result");
				myOnQuanevexConnectorCb.OnMyRankInfo(json.getString("command"),json.getInt("my_score"),json.getInt("my_worldrank"));

				COMMAND				= json.getString("command");
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "postScore() JSON_DATA= "+JSON_DATA );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR postScore() : "+e );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Loads pending gifts and returns the raw reply text. On result >= 0, m_GiftList is replaced
	 * with a new list even when gift_list is missing, so that case leaves an empty list and fires
	 * no callback. Each missing-field case is logged under its own message.
	 */
	public String getGiftItemList( String COMMAND )
	{
		String JSON_DATA	= "";
				
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND );
			JO.put("api", "getGiftList.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "getGiftList.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb		= readFromServer( conn );
				if( sb.length() > 0 )
				{
					JSON_DATA		= sb.toString();
					JSONObject json		= new JSONObject( JSON_DATA );
					
					if( json.has("result") )
					{						
						if( json.getInt("result") >= 0 )
						{
							m_GiftList	= new ArrayList<GiftItemData>();
							
							if( json.has("gift_list") )
							{								
								JSONArray AJson		= new JSONArray( json.getString( "gift_list" ) );
								
								int CNT	= AJson.length();
								for( int i = 0; i < CNT; i++ )
								{
									GiftItemData m_GiftData			= new GiftItemData();
									JSONObject jo			= AJson.getJSONObject( i );
									
									m_GiftData.gift_no		= jo.getInt( "gift_no" );
									m_GiftData.sender		= jo.getString( "sender" );
									m_GiftData.item_id		= jo.getInt( "item_id" );
									m_GiftData.item_count	= jo.getInt( "item_count" );
									m_GiftData.message		= jo.getString( "message" );
									m_GiftList.add( m_GiftData );
								}
								
								myOnQuanevexConnectorCb.OnGiftList(m_GiftList);
							}
							else
							{
								printDebugText( "getGiftItemList(Empty List) . JSON_DATA= "+JSON_DATA );
							}
						}

						printDebugText( "getGiftItemList() result message : "+json.getString("result_message"));
						m_ServerTime				= json.getLong("server_time");
						m_ProcessTime				= json.getLong("process_time");
					}
					else
					{
						printDebugText( "getGiftItemList(Emtyp result item) JSON_DATA= "+JSON_DATA );
					}
				}
				else
				{
					printDebugText( "getGiftItemList(Empty json data from server) JSON_DATA= "+JSON_DATA );
				}
			}
			
			conn.disconnect();

		}
		catch( Exception e )
		{
			printDebugText( "ERROR getGiftItemList() : "+e );
			printDebugText( "ERROR getGiftItemList() : JSON_DATA = "+JSON_DATA );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Marks gift GIFTINFO_NO as received on the server. On success it removes the first entry with
	 * that gift number from m_GiftList, which is filled by getGiftItemList. Returns false only
	 * when an exception is thrown, including when m_GiftList was never created, and true
	 * otherwise.
	 */
	public boolean setGiftItemLog( String COMMAND, int GIFTINFO_NO )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND );
			JO.put("gift_no", GIFTINFO_NO );
			JO.put("api", "setGiftLog.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "setGiftLog.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb		= readFromServer( conn );
				String JSON_DATA		= sb.toString();
				JSONObject json			= new JSONObject( JSON_DATA );
				
				if( json.getInt("result") >= 0 )
				{
					int CNT		= m_GiftList.size();
					// CNT is captured once, but the loop breaks right after the single remove, so
					// the shrinking list is never indexed past its end.
					for( int i=0; i < CNT; i++ )
					{
						GiftItemData GID	= m_GiftList.get( i );
						if( GID.gift_no == GIFTINFO_NO )
						{
							m_GiftList.remove( i );
							break;
						}
					}
				}
				
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "setGiftItemLog() JSON_DATA= "+JSON_DATA );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getGiftItem() : "+e );
			return false;
		}
		
		return true;
	}
	
	/**
	 * Loads notices into a new m_NoticeList and reports them through OnNoticeList when result >= 0
	 * and notice_list is present. The method returns true on every path, so the boolean carries no
	 * outcome.
	 */
	public boolean getNoticeList( String COMMAND )
	{		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND );
			JO.put("api", "getNoticeList.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "getNoticeList.jsp" );
			if( writeToServer( conn, JO.toString() ) )  
			{
				StringBuilder sb	= readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA		= sb.toString();
					
					JSONObject json 		= new JSONObject( JSON_DATA );	
					
					if( json.getInt("result") >= 0 )
					{						
						if( json.has("notice_list") )
						{
							m_NoticeList	= new ArrayList<NoticeInfoData>();
							
							JSONArray AJson		= new JSONArray( json.getString( "notice_list" ) );
																	
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								JSONObject jo = AJson.getJSONObject( i );
								
								NoticeInfoData m_NoticeData = new NoticeInfoData();
								m_NoticeData.notice_no = jo.getInt( "notice_no" );
								m_NoticeData.notice_type = jo.getInt( "notice_type" );
								m_NoticeData.contents = jo.getString( "contents" );
								m_NoticeData.image_url = jo.getString( "image_url" );
								m_NoticeData.link_url = jo.getString( "link_url" );
								
								m_NoticeList.add( m_NoticeData );
							}						
							
							myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);
						}					
					}

					m_ServerTime = json.getLong("server_time");
					m_ProcessTime = json.getLong("process_time");
					printDebugText("getNoticeList() result_message= " + json.getString("result_message"));
				}
				else
				{
					printDebugText( "getNoticeList() Empty json from server" );
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getNoticeList() : "+e );
		}
		
		return true;
	}
	
	
	/**
	 * Posts the same notice request without the "api" key and returns the body unparsed. No
	 * fields, timestamps or callbacks are updated, which leaves parsing to the caller.
	 */
	public String getNoticeListInJson( String COMMAND )
	{
		String JSON_DATA	= "";
				
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND );
			
			HttpURLConnection conn = getHttpURLConnection( "getNoticeList.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb		= readFromServer( conn );
				JSON_DATA		= sb.toString();
				printDebugText( "getNoticeList() JSON_DATA= "+JSON_DATA );
			}
			
			conn.disconnect();

		}
		catch( Exception e )
		{
			printDebugText( "ERROR getNoticeListInJson() : "+e );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Records how notice NOTICE_NO was handled (HOLD_TYPE). On success it removes that notice from
	 * m_NoticeList, which getNoticeList fills. Unlike most methods, it does not store the server
	 * timestamps. Returns false only on an exception.
	 */
	public boolean setNoticeLog( String COMMAND, int NOTICE_NO, int HOLD_TYPE )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", COMMAND );
			JO.put( "notice_no", NOTICE_NO );
			JO.put( "hold_type", HOLD_TYPE );
			JO.put( "api", "setNoticeLog.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "setNoticeLog.jsp" );
			if( writeToServer( conn, JO.toString() ) )  
			{
				StringBuilder sb	= readFromServer( conn );
				String JSON_DATA	= sb.toString();
				JSONObject json 	= new JSONObject( JSON_DATA );
				
				if( json.getInt("result") >= 0 )
				{
					int CNT		= m_NoticeList.size();
					for( int i=0; i < CNT; i++ )
					{
						NoticeInfoData NID	= m_NoticeList.get( i );
						if( NID.notice_no == NOTICE_NO )
						{
							m_NoticeList.remove( i );
							break;
						}
					}
				}

				printDebugText( "setNoticeLog() JSON_DATA= "+JSON_DATA );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setNoticeLog() : "+e );
			return false;
		}
		
		return true;
	}
	
	/**
	 * Loads the mailbox into a new m_MailList and reports it through OnMailList when mail_list is
	 * present. Returns the raw reply text, or "" when the body is empty or the write failed.
	 */
	public String getMailList( String COMMAND )
	{
		String JSON_DATA	= "";
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			
			HttpURLConnection conn = getHttpURLConnection( "getMailList.jsp" );
			if( writeToServer( conn, JO.toString() ) )  
			{
				StringBuilder sb		= readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					JSON_DATA		= sb.toString();
					
					JSONObject json		= new JSONObject( JSON_DATA );
					if( json.getInt("result") >= 0 )
					{
						if( json.has("mail_list") )
						{
							m_MailList	= new ArrayList<MailData>();
							JSONArray AJson			= new JSONArray( json.getString( "mail_list" ) );
														
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								MailData m_MailData			= new MailData();
								JSONObject jo 			= AJson.getJSONObject( i );
								
								m_MailData.mail_no		= jo.getInt( "mail_no" );
								m_MailData.mail_type	= jo.getInt( "mail_type" );
								m_MailData.sender_id		= jo.getString( "sender_id" );
								m_MailData.sender_name	= jo.getString( "sender_name" );
								m_MailData.title			= jo.getString( "title" );
								m_MailData.message		= jo.getString( "message" );
								m_MailData.item_id		= jo.getInt( "item_id" );
								m_MailData.item_count	= jo.getInt( "item_count" );
								m_MailData.deadline		= jo.getString( "deadline" );
								
								m_MailList.add( m_MailData );
							}
							
							myOnQuanevexConnectorCb.OnMailList(m_MailList);

						}
						else
						{
							printDebugText( "getMailList() : Empty mail list from server" );
						}
					}
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "getMailList() result_message= "+json.getString("result_message") );
				}
				else
				{
					printDebugText( "getMailList() : Empty json from server" );
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getMailList() : "+e );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Requests a range of cross-promotion entries and fills m_MoreGameList without any callback,
	 * so callers read the field after it returns. The raw reply text is returned.
	 */
	public String getMoreGameList( String COMMAND, int RANGE_MIN, int RANGE_MAX )
	{
		String JSON_DATA	= "";
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("range_min", 	RANGE_MIN );
			JO.put("range_max", 	RANGE_MAX );
			
			HttpURLConnection conn = getHttpURLConnection( "getMoreGameList.jsp" );
			if( writeToServer( conn, JO.toString() ) )  
			{
				StringBuilder sb		= readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					JSON_DATA		= sb.toString();
					
					JSONObject json		= new JSONObject( JSON_DATA );
					if( json.getInt("result") >= 0 )
					{
						if( json.has("game_list") )
						{
							m_MoreGameList	= new ArrayList<MoreGameData>();
							JSONArray AJson			= new JSONArray( json.getString( "game_list" ) );
														
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								MoreGameData m_MoreGameData	= new MoreGameData();
								JSONObject jo 			= AJson.getJSONObject( i );
								
								m_MoreGameData.type		= jo.getString( "type" );
								m_MoreGameData.name		= jo.getString( "name" );
								m_MoreGameData.info		= jo.getString( "info" );
								m_MoreGameData.banner1	= jo.getString( "banner1" );
								m_MoreGameData.icon2		= jo.getString( "icon2" );
								m_MoreGameData.link_url	= jo.getString( "link_url" );
								
								m_MoreGameList.add( m_MoreGameData );
							}
						}
						else
						{
							printDebugText( "getMoreGameList() : Empty game list from server" );
						}
					}
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "getMoreGameList() result_message= "+json.getString("result_message") );
				}
				else
				{
					printDebugText( "getMoreGameList() : Empty json from server" );
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getMoreGameList() : "+e );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Marks mail MAIL_NO as read on the server and, on success, drops it from m_MailList, which
	 * getMailList fills. Returns false only when an exception occurs.
	 */
	public boolean checkMail( String COMMAND, int MAIL_NO )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", COMMAND );
			JO.put( "mail_no", MAIL_NO );
			JO.put("api", "checkMail.jsp" );
						
			HttpURLConnection conn = getHttpURLConnection( "checkMail.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb		= readFromServer( conn );
				String JSON_DATA		= sb.toString();
				JSONObject json 		= new JSONObject( JSON_DATA );
				
				if( json.getInt("result") >= 0 )
				{		
					int CNT		= m_MailList.size();
					for( int i=0; i < CNT; i++ )
					{
						MailData MD	= m_MailList.get( i );
						if( MD.mail_no == MAIL_NO )
						{
							m_MailList.remove( i );
							break;
						}
					}
				}
				
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "setCheckMail() JSON_DATA= "+JSON_DATA );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR setCheckMail() : "+e );
			return false;
		}
		
		return true;
	}

	
	/**
	 * Sends a mail from SENDER_ID to RECIVER, optionally carrying ITEM_COUNT of item ITEM_ID. The
	 * listener receives the server's result code and message whether the code is negative or not,
	 * so it has to check the sign itself.
	 */
	public void sendMail( String COMMAND, String SENDER_ID, String SENDER_NAME, String RECIVER, String TITLE, String MESSAGE, int ITEM_ID, int ITEM_COUNT  )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 		COMMAND );
			JO.put("sender_id", 	SENDER_ID );
			JO.put("sender_name", 	SENDER_NAME );
			JO.put("reciver", 		RECIVER );
			JO.put("title", 		TITLE );
			JO.put("message", 		MESSAGE );
			JO.put("item_id", 		ITEM_ID );
			JO.put("item_count", 	ITEM_COUNT );
			JO.put("api", "sendMail.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "sendMail.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb		= readFromServer( conn );
				String JSON_DATA		= sb.toString();
				JSONObject json 		= new JSONObject( JSON_DATA );
				
				if( json.getInt("result") < 0 )
				{
					myOnQuanevexConnectorCb.OnSendMailResult( json.getInt("result"), json.getString("result_message") );
				}
				else
				{
					myOnQuanevexConnectorCb.OnSendMailResult( json.getInt("result"), json.getString("result_message") );
				}
				
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "sendMail() : result_message ="+json.getString("result_message") );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR sendMail() : "+e );
		}
	}
	
	/**
	 * Loads shop items into a new m_ShopItemList and reports them through OnShopItemList. The
	 * connection is obtained before the try block, so any exception from getHttpURLConnection
	 * reaches the caller. Timestamps are stored only for results >= 0. Every path that reaches the
	 * end returns true.
	 */
	public boolean getShopItemList( String COMMAND, int STATE )
	{		
		HttpURLConnection conn = getHttpURLConnection( "getShopItemList.jsp" );
		
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", 	COMMAND );
			JO.put( "state", 		STATE );
			JO.put("api", "getShopItemList.jsp" );

			if( writeToServer( conn, JO.toString() ) )  
			{
				StringBuilder sb = readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );				
					
					if( json.getInt("result") >= 0 )
					{
						if( json.has("item_list") )
						{
							m_ShopItemList	= new ArrayList<ShopItem>();
							JSONArray AJson = new JSONArray( json.getString( "item_list" ) );
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								ShopItem m_ShopItem	= new ShopItem();
								JSONObject jo = AJson.getJSONObject( i );
								
								m_ShopItem.index				= jo.getInt("index");
								m_ShopItem.item_id				= jo.getInt("item_id");
								m_ShopItem.discount_rate		= jo.getInt("discount_rate");
								m_ShopItem.payment_unit			= jo.getInt("payment_unit");
								m_ShopItem.item_price			= jo.getInt("item_price");
								// remaining_time is read as a long, while every other numeric shop
								// field is read as an int.
								m_ShopItem.remaining_time		= jo.getLong("remaining_time");
								m_ShopItem.info					= jo.getString("info");
								m_ShopItemList.add( m_ShopItem );						
							}
							myOnQuanevexConnectorCb.OnShopItemList(m_ShopItemList);
						}
						else
						{
							printDebugText( "COCOS2DX - Empty List : getShopItemList() result_message= "+json.getString("result_message") );
						}
						
						m_ServerTime			= json.getLong("server_time");
						m_ProcessTime			= json.getLong("process_time");
						printDebugText( "getShopItemList() result_message= "+json.getString("result_message") );
					}
				}
				else
				{
					printDebugText( "getShopItemList() : Empty json from server" );
				}
			}
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getShopItemList() : "+e );
		}
		
		return true;
	}
	
	/**
	 * Loads one page of talk posts for a group and returns the raw reply text. m_TalkList is
	 * replaced by an empty list before the reply is read, so any later failure leaves it empty.
	 * talk_list is required when the result succeeds.
	 */
	public String getTalkList( String COMMAND, int GROUP_NO, int TYPE, int RANGE_MIN, int RANGE_MAX )
	{
		String JSON_DATA	= "";
						
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", 	COMMAND );
			JO.put("group_no", 	GROUP_NO );
			JO.put("type", 		TYPE );
			JO.put("range_min", 	RANGE_MIN );
			JO.put("range_max", 	RANGE_MAX );	
			
			HttpURLConnection conn = getHttpURLConnection( "getTalkList.jsp" );
			if( writeToServer( conn, JO.toString() ) )  
			{
				m_TalkList	= new ArrayList<TalkData>();

				StringBuilder sb = readFromServer( conn );
				JSON_DATA			= sb.toString();
				JSONObject json			= new JSONObject( JSON_DATA );
				
				if( json.getInt("result") >= 0 )
				{
					JSONArray AJson = new JSONArray( json.getString( "talk_list" ) );
					int CNT = AJson.length();
					for( int i = 0; i < CNT; i++ )
					{
						TalkData m_TalkData	= new TalkData();
						JSONObject jo			= AJson.getJSONObject( i );
																		
						m_TalkData.talk_no		= jo.getInt("talk_no");
						m_TalkData.parent_no	= jo.getInt("parent_no");
						m_TalkData.talk_type	= jo.getInt("talk_type");
						m_TalkData.group_no		= jo.getInt("group_no");
						m_TalkData.user_id		= jo.getString("user_id");
						m_TalkData.user_name	= jo.getString("user_name");
						m_TalkData.user_photo	= jo.getString("user_photo");
						m_TalkData.title		= jo.getString("title");
						m_TalkData.content		= jo.getString("content");
						m_TalkData.write_date	= jo.getString("write_date");
						m_TalkData.sub_count	= jo.getInt("sub_count");	
						m_TalkData.view_count	= jo.getInt("view_count");	
						m_TalkList.add( m_TalkData );						
					}
					myOnQuanevexConnectorCb.OnTalkList(m_TalkList);
				}
				json.getString("result_message");
				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "getMailList() JSON_DATA= "+JSON_DATA );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR getGiftItemList() : "+e );
		}
		
		return JSON_DATA;
	}
	
	/**
	 * Posts a talk entry or a reply (PARENT_NO) with a SECURITY flag. The talk listener, if set,
	 * receives true for result >= 0 along with the server message, before the timestamps are read.
	 */
	public void postTalk( String COMMAND, int TYPE, int PARENT_NO, int GROUP_NO, String USER_NAME, String USER_PHOTO, String TITLE, String CONTENT, int SECURITY  )
	{
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND );
			JO.put("type", TYPE );
			JO.put("parent_no", PARENT_NO );
			JO.put("group_no", GROUP_NO );
			JO.put("user_name", USER_NAME );
			JO.put("user_photo", USER_PHOTO );
			JO.put("title", TITLE );
			JO.put("content", CONTENT );
			JO.put("security", SECURITY );
			
			HttpURLConnection conn = getHttpURLConnection( "postTalk.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb	= readFromServer( conn );
				String JSON_DATA	= sb.toString();
				JSONObject json 	= new JSONObject( JSON_DATA );
				
				int result			= json.getInt("result");
				if( myOnQuanevexConnectorTalkCb != null )
					myOnQuanevexConnectorTalkCb.OnTalkSendResult( result >= 0, json.getString("result_message") );

				m_ServerTime			= json.getLong("server_time");
				m_ProcessTime			= json.getLong("process_time");
				printDebugText( "sendMail() : result_message ="+json.getString("result_message") );
			}
			
			conn.disconnect();
		}
		catch( Exception e )
		{
			printDebugText( "ERROR sendMail() : "+e );
		}
	}
	
	/**
	 * Fetches the latest version data. On result >= 0 it copies every field into
	 * m_VersionControlData and calls OnDownLoadNewVersion, whether or not the version is newer
	 * than the app. The listener can call isThisNewVersion to compare.
	 */
	public void checkUpdate( String COMMAND )
	{	
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put( "command", 	COMMAND );
			JO.put("api", "checkUpdate.jsp" );
			
			HttpURLConnection conn = getHttpURLConnection( "checkUpdate.jsp" );
			if( writeToServer( conn, JO.toString() ) )
			{
				StringBuilder sb = readFromServer( conn );
				
				if( sb.length() > 0 )
				{
					String JSON_DATA	= sb.toString();
					JSONObject json 	= new JSONObject( JSON_DATA );
					
					if( json.getInt("result") >= 0 )
					{
						m_VersionControlData.result				= json.getInt("result");
						m_VersionControlData.result_message		= json.getString("result_message");
						m_VersionControlData.version_code		= json.getInt("version_code");
						m_VersionControlData.version_name		= json.getString("version_name");
						m_VersionControlData.info				= json.getString("info");
						m_VersionControlData.update_url			= json.getString("update_url");
						m_VersionControlData.update_type		= json.getInt("update_type");
						m_VersionControlData.server_time		= json.getLong("server_time");
						m_VersionControlData.process_time		= json.getLong("process_time");
						myOnQuanevexConnectorCb.OnDownLoadNewVersion(m_VersionControlData);
					}
					
					m_ServerTime			= json.getLong("server_time");
					m_ProcessTime			= json.getLong("process_time");
					printDebugText( "doVersionCheck() : result_message="+json.getString("result_message") );
				}
				else
				{
					printDebugText( "doVersionCheck() : Empty json from server" );
				}
			}
		}
		catch(Exception e)
		{
			printDebugText( "ERROR doVersionCheck() : "+e );
		}
	}
	
	// query values are URL-encoded so spaces or '&' in them keep the request URI valid
	private static String encodeParam( Object value ) throws UnsupportedEncodingException
	{
		// String.valueOf turns null into the text "null". URLEncoder.encode then uses form
		// encoding, so "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java platform must
		// support, so the declared exception does not arise for this name.
		return URLEncoder.encode( String.valueOf( value ), "UTF-8" );
	}
	
	/**
	 * Requests native ads from an external ad partner with a plain GET and returns one ad object,
	 * or an empty JSONObject when there is no "ok" reply or an error occurs. COMMAND is not part
	 * of the request. The icon size is built from the two integers, for example 80 and 80 give
	 * "80x80".
	 */
	public JSONObject getPubNativeAd( String COMMAND, String APP_TOKEN, int ICON_W, int ICON_H )
	{
		JSONObject JSONR = new JSONObject();
		try 
		{				
			String URL_INFO = "http://api.pubnative.net/api/partner/v2/promotions/native";
			String URL_INFO2 = "?app_token="+encodeParam(APP_TOKEN)+"&icon_size="+ICON_W+"x"+ICON_H+"&country="+encodeParam(getDeviceCountry())+"&"+"os=Android&os_version="+encodeParam(getDeviceOS())+"&device_model="+encodeParam(getDeviceModel());
			printDebugText("::::::::getPubNativeAd(click_url)"+URL_INFO+URL_INFO2+"\n");
									
			HttpClient client	= new DefaultHttpClient();
			HttpGet request		= new HttpGet();
			request.setURI( new URI(URL_INFO+URL_INFO2) );
			HttpResponse response = client.execute( request );
			
			// The reader uses the platform default charset, which is UTF-8 on Android, to decode
			// the reply.
			BufferedReader in	= new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) );
				
			// Each line of the body is parsed as its own JSON object, so the reply has to fit on
			// one line. A reply split over several lines throws JSONException, which is only
			// printed.
			for (String line = ""; ((line = in.readLine()) != null);)
			{
				JSONObject jObject	= new JSONObject( line );
					
				String STATUS = jObject.getString("status");

				if(STATUS.equals("ok"))
				{
					JSONArray AJson = jObject.getJSONArray("ads");
					int cnt = AJson.length();
					for (int i = 0; i < cnt; i++) 
					{
						JSONObject jo = AJson.getJSONObject(i);
						// JSONR is overwritten on each pass, so the last ad wins: with three ads
						// the method returns the third.
						JSONR	= jo;
						
						if( jo.has("icon_url") )
						{
							jo.getString("icon_url");
						}
						
						if( jo.has("click_url") )
						{
							jo.getString("click_url");
						}
					}
				}
			}
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		catch (URISyntaxException e) 
		{
			e.printStackTrace();
		}
		
		return JSONR;
	}	
	
	/**
	 * Sends a GET to the given impression URL and reads the reply line by line. The status
	 * comparison is evaluated and discarded, and JSONR is never filled, so every call returns a
	 * new empty JSONObject.
	 */
	public JSONObject setPubNativeAdImpression( String COMMAND, String URL_INFO )
	{
		JSONObject JSONR = new JSONObject();
		
		try 
		{
			HttpClient client	= new DefaultHttpClient();
			HttpGet request		= new HttpGet();
			request.setURI( new URI(URL_INFO) );
			HttpResponse response = client.execute( request );
			
			BufferedReader in	= new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) );
			for (String line = ""; ((line = in.readLine()) != null);)
			{
				new JSONObject( line ).getString("status").equals("ok");
			}
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		catch (URISyntaxException e) 
		{
			e.printStackTrace();
		}
		
		return JSONR;
	}	

	
	/**
	 * One-shot background request: doInBackground posts params[0] to the base path plus its "api"
	 * value off the main thread. onPostExecute then runs on the main thread and updates the shared
	 * fields and calls the listener according to which endpoint was hit. An AsyncTask instance can
	 * be executed only once, so each request needs a new instance.
	 */
	class APServerConnect extends AsyncTask<JSONObject, Void, String> 
	{
		/**
		 * Set in doInBackground and read back in onPostExecute; AsyncTask makes values written in
		 * the background step visible to the result step.
		 */
		HttpURLConnection conn			= null;
		/**
		 * Endpoint name taken from the payload; onPostExecute compares it against each .jsp name
		 * to choose the parsing branch.
		 */
		String API						= "";
		String COMMAND					= "";
		/**
		 * Keeps the request payload so the log branches can match against gift_no and notice_no
		 * from the request.
		 */
		JSONObject PARAM 				= new JSONObject();

		
		@Override
		protected String doInBackground( JSONObject... params ) 
		{
			// PARAM is the caller's own object, so the removal of "api" below also shows up in
			// PARAM and in the caller's reference.
			PARAM = params[0];
			String JSON_DATA = null;
			try
			{
				// Both keys are required; a payload without them throws JSONException, the method
				// returns null, and onPostExecute does nothing.
				API = params[0].getString("api");
				COMMAND = params[0].getString("command");
				URL url = new URL("http://www.connector.example:30488/plus/api/v1.0/"+API);
				conn = (HttpURLConnection)url.openConnection();

				// Connect is limited to 2000 ms and reading to 4000 ms. A timeout surfaces as an
				// IOException, which leads to a null result.
				conn.setConnectTimeout( 2000 );
				conn.setReadTimeout( 4000 );
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				
				// The routing key is removed before writing, so the body never carries "api". This
				// is why callers pass a copy when they still need their own payload.
				params[0].remove("api");
				// The writer uses the platform default charset, which is UTF-8 on Android,
				// matching the JSON text produced by toString.
				OutputStreamWriter wr = new OutputStreamWriter( conn.getOutputStream() );
				wr.write( params[0].toString() );
				wr.flush();
				wr.close();
				
				StringBuilder sb = readFromServer( conn );
				// A null or empty read leaves JSON_DATA null, which onPostExecute treats as
				// nothing to report.
				if( sb != null && sb.length() > 0 )
					JSON_DATA = sb.toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch ( MalformedURLException e )
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			return JSON_DATA;
		}
		
		@Override
		protected void onPostExecute( String JSON_DATA )
		{
			try 
			{			
				// A failed or empty request ends here without any listener call, so callers of
				// this path receive no failure notice.
				if( JSON_DATA == null )
					return;
				
				JSONObject json				= new JSONObject( JSON_DATA );
				    
				printDebugText( "JSON_DATA = "+JSON_DATA );
				
				// Unlike the synchronous methods, the timestamps are guarded with has, so a reply
				// lacking them still reaches the dispatch below.
				if( json.has("server_time") )
					m_ServerTime				= json.getLong("server_time");
				if( json.has("process_time") )
					m_ProcessTime				= json.getLong("process_time");
				
				
				// For a negative result only the getUniqID.jsp branch reports, passing the id
				// already stored; every other endpoint stays silent.
				if( json.getInt("result") < 0 )
				{
					if( API.equals("getUniqID.jsp") == true )
					{
						myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
					}
				}
				else
				{
					if( API.equals("getUniqID.jsp") == true )
					{
						m_UserData.m_UniqID			= json.getString("uniqid");
						myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
					}
					else if( API.equals( "login.jsp") == true )
					{
						m_UserData.m_UniqID		= json.getString("uniqid");
						printDebugText( "JSON_DATA API_PLUS_LOGIN  m_UserData.m_UniqID= "+m_UserData.m_UniqID );
						myOnQuanevexConnectorCb.OnLogin(m_UserData);
					}
					else if( API.equals( "logout.jsp") == true )
					{
					}						
					else if( API.equals( "bindSNS.jsp") == true )
					{
						m_UserData.m_UniqID			= json.getString("uniqid");
					}
					else if( API.equals( "saveUserData.jsp") == true )
					{
					}						
					else if( API.equals( "loadUserData.jsp") == true )
					{
						String SUBDATA				= json.getString("data");
						myOnQuanevexConnectorCb.OnLoadUserData(SUBDATA);
					}
					else if( API.equals( "getPublicKey.jsp") == true )
					{
						if( json.has("publickey") )
						{
							String PUBKEY = json.getString("publickey");
							printDebugText("getPublicKey() : PUBKEY= "+PUBKEY );
							myOnQuanevexConnectorCb.OnPublicKey(PUBKEY );
						}
						else
						{
							myOnQuanevexConnectorCb.OnPublicKey(null );
						}
					}
					else if( API.equals( "setToken.jsp") == true )
					{
					}
					else if( API.equals( "setPlayLog.jsp") == true )
					{
					}
					else if( API.equals( "setIAPLog.jsp") == true )
					{
					}
					else if( API.equals( "getAdList.jsp") == true )
					{
						// Entries are sorted by ad_type into the three ad lists and appended, not
						// replaced, so entries from earlier loads stay. The lists must already
						// exist for add to work.
						if( json.has("ad_list") )
						{
							JSONArray AJson 	= new JSONArray( json.getString( "ad_list" ) );
							
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								JSONObject jo			= AJson.getJSONObject( i );
								// Any ad_type other than the three known values is skipped.
								if( jo.getInt( "ad_type" ) == AdType.EXIT_WINDOW )
								{
									AdData m_AdData			= new AdData();
									m_AdData.ad_no = jo.getInt( "ad_no" );
									m_AdData.ad_type = jo.getInt( "ad_type" );
									m_AdData.ad_banner_url = jo.getString( "ad_banner_url" );
									m_AdData.ad_link_url = jo.getString( "ad_link_url" );
									m_AdData.admob_key = jo.getString( "admob_key" );
									m_ADExitWindowList.add( m_AdData );
								}
								else if( jo.getInt ( "ad_type") == AdType.NEWS_BANNER )
								{
									AdData m_AdData			= new AdData();
									m_AdData.ad_no = jo.getInt( "ad_no" );
									m_AdData.ad_type = jo.getInt( "ad_type" );
									m_AdData.ad_banner_url = jo.getString( "ad_banner_url" );
									m_AdData.ad_link_url = jo.getString( "ad_link_url" );
									m_AdData.admob_key = jo.getString( "admob_key" );
									m_ADNewsBannerList.add( m_AdData );
								}
								else if ( jo.getInt ( "ad_type") == AdType.ADMOB )
								{
									AdData m_AdData			= new AdData();
									m_AdData.ad_no = jo.getInt( "ad_no" );
									m_AdData.ad_type = jo.getInt( "ad_type" );
									m_AdData.ad_banner_url = jo.getString( "ad_banner_url" );
									m_AdData.ad_link_url = jo.getString( "ad_link_url" );
									m_AdData.admob_key = jo.getString( "admob_key" );
									m_ADmobList.add( m_AdData );
								}
							}
						}
					}
					else if( API.equals( "setAdClick.jsp") == true )
					{
					}
					else if( API.equals( "setAdView.jsp") == true )
					{
					}
					else if( API.equals( "getRankListSZ.jsp") == true )
					{
						// the ranking payload arrives Base64-encoded and zipped
						String DATA = json.getString("data");
						// Same decode as getRankingList: on failure json remains the outer reply,
						// and the reads of my_rank and rank_list below then throw JSONException,
						// which is printed at the end of this method.
						String UNZIP_DATA = null;
						try
						{
							UNZIP_DATA = ZipString.decompress(Base64.decode(DATA.getBytes("UTF-8")));
							json = new JSONObject( UNZIP_DATA );
						}
						catch (Base64DecoderException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
						printDebugText( API+" RankingList json "+json.toString() );
						// A local list, so the m_RankingList field is left unchanged on this path;
						// only the region cache and the listener receive the new list.
						ArrayList<RankingData> m_RankingList = new ArrayList<RankingData>();
						if( json.has("remaining_time") )
						{
							m_LastRankTime	= json.getLong( "remaining_time" );
						}
													
						int MY_RANK		= json.getInt("my_rank");
						int MY_SCORE	= json.getInt("my_point");
						String MY_LOCAL	= json.getString("local");
						
						JSONArray AJson = new JSONArray( json.getString( "rank_list" ) );
						
						int CNT	= AJson.length();
						
						for( int i = 0; i < CNT; i++ )
						{
							RankingData m_RankData	= new RankingData();
							JSONObject jo			= AJson.getJSONObject( i );
							
							m_RankData.rank			= jo.getInt( "rank" );
							m_RankData.uniqid		= jo.getString( "uniqid" );
							m_RankData.name			= jo.getString( "name" );
							m_RankData.country		= jo.getString( "country" );
							m_RankData.level		= jo.getInt( "level" );
							m_RankData.score		= jo.getInt( "score" );
							m_RankData.info			= jo.getString( "info" );
							
							m_RankingList.add( m_RankData );
						}
						
						// As in the synchronous path, the region the server reports afterwards
						// maps to the newly built list.
						if(m_RankingListHTable.containsKey(MY_LOCAL))
						{
							m_RankingListHTable.remove(MY_LOCAL);
							m_RankingListHTable.put(MY_LOCAL, m_RankingList);
						}
						else
							m_RankingListHTable.put(MY_LOCAL, m_RankingList);
						
						myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingList, MY_RANK, MY_SCORE);
					}
					else if( API.equals("getFriendRankList.jsp") == true )
					{
						printDebugText( API+" FriendRankingList name= ENTER "+json.toString() );
						// m_FriendRankingList is replaced before parsing, so a malformed entry
						// leaves a partial list and skips the callback.
						m_FriendRankingList	= new ArrayList<RankingData>();
						
						if( json.has("remaining_time") )
						{
							m_LastRankTime	= json.getLong( "remaining_time" );
						}
						
						json.getInt("my_rank");
						json.getInt("my_point");
						json.getString("local");
						
						JSONArray AJson = new JSONArray( json.getString( "rank_list" ) );
						
						int CNT	= AJson.length();
						for( int j = 0; j < CNT; j++ )
						{
							RankingData m_RankData = new RankingData();
							JSONObject jo = AJson.getJSONObject( j );
							m_RankData.rank = jo.getInt( "rank" );
							m_RankData.uniqid = jo.getString( "uniqid" );
							m_RankData.name = jo.getString( "name" );
							m_RankData.country = jo.getString( "country" );
							m_RankData.level = jo.getInt( "level" );
							m_RankData.score = jo.getInt( "score" );
							m_RankData.info = jo.getString( "info" );
							m_FriendRankingList.add( m_RankData );
							printDebugText( API+" FriendRankingList name="+m_RankData.name );
						}
						myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);
					}
					else if( API.equals( "postScore.jsp") == true )
					{						
					}
					else if( API.equals( "getGiftList.jsp") == true )
					{
						// Unlike getGiftItemList, the list is replaced and OnGiftList is called
						// even when gift_list is missing, so the listener then receives an empty
						// list.
						m_GiftList	= new ArrayList<GiftItemData>();
						if( json.has("gift_list") )
						{
							JSONArray AJson = new JSONArray( json.getString( "gift_list" ) );
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								GiftItemData m_GiftData			= new GiftItemData();
								JSONObject jo			= AJson.getJSONObject( i );
								
								m_GiftData.gift_no		= jo.getInt( "gift_no" );
								m_GiftData.sender		= jo.getString( "sender" );
								m_GiftData.item_id		= jo.getInt( "item_id" );
								m_GiftData.item_count	= jo.getInt( "item_count" );
								m_GiftData.message		= jo.getString( "message" );
								m_GiftList.add( m_GiftData );
							}
						}
						myOnQuanevexConnectorCb.OnGiftList(m_GiftList);
					}
					else if( API.equals( "setGiftLog.jsp") == true )
					{						
						int CNT		= m_GiftList.size();
						for( int i=0; i < CNT; i++ )
						{
							GiftItemData GID	= m_GiftList.get( i );
							// The gift number is read from the request payload kept in PARAM,
							// which must contain gift_no or getInt throws.
							if( GID.gift_no == PARAM.getInt( "gift_no" ) )
							{
								m_GiftList.remove( i );
								break;
							}
						}
					}
					else if( API.equals( "getNoticeList.jsp") == true )
					{
						// As with gifts, a missing notice_list still produces a callback with an
						// empty list.
						m_NoticeList	= new ArrayList<NoticeInfoData>();
						if( json.has("notice_list") )
						{
							JSONArray AJson 			= new JSONArray( json.getString( "notice_list" ) );
							
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								JSONObject jo = AJson.getJSONObject( i );
								
								NoticeInfoData m_NoticeData = new NoticeInfoData();
								m_NoticeData.notice_no = jo.getInt( "notice_no" );
								m_NoticeData.notice_type = jo.getInt( "notice_type" );
								m_NoticeData.contents = jo.getString( "contents" );
								m_NoticeData.image_url = jo.getString( "image_url" );
								m_NoticeData.link_url = jo.getString( "link_url" );
								m_NoticeList.add( m_NoticeData );
							}
						}
						myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);
					}
					else if( API.equals( "setNoticeLog.jsp") == true )
					{
						int CNT		= m_NoticeList.size();
						for( int i=0; i < CNT; i++ )
						{
							NoticeInfoData NID	= m_NoticeList.get( i );
							// Matches the notice number from the request payload and removes only
							// the first matching entry.
							if( NID.notice_no == PARAM.getInt( "notice_no" ) )
							{
								m_NoticeList.remove( i );
								break;
							}
						}
					}
					else if( API.equals( "getMailList.jsp") == true )
					{
						// The mail list is rebuilt and OnMailList fires even when mail_list is
						// missing.
						m_MailList	= new ArrayList<MailData>();
						if( json.has("mail_list") )
						{
							JSONArray AJson = new JSONArray( json.getString( "mail_list" ) );
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								MailData m_MailData			= new MailData();
								JSONObject jo 			= AJson.getJSONObject( i );
								
								m_MailData.mail_no		= jo.getInt( "mail_no" );
								m_MailData.mail_type	= jo.getInt( "mail_type" );
								m_MailData.sender_id		= jo.getString( "sender_id" );
								m_MailData.sender_name	= jo.getString( "sender_name" );
								m_MailData.title			= jo.getString( "title" );
								m_MailData.message		= jo.getString( "message" );
								m_MailData.item_id		= jo.getInt( "item_id" );
								m_MailData.item_count	= jo.getInt( "item_count" );
								m_MailData.deadline		= jo.getString( "deadline" );
								
								m_MailList.add( m_MailData );
							}
						}
						myOnQuanevexConnectorCb.OnMailList(m_MailList);
					}
					else if( API.equals( "checkMail.jsp") == true )
					{
						int CNT		= m_MailList.size();
						for( int i=0; i < CNT; i++ )
						{
							MailData MD	= m_MailList.get( i );
							if( PARAM.has( "notice_no" ) )
								if( MD.mail_no == PARAM.getInt("notice_no") )
								{
									m_MailList.remove( i );
									break;
								}
						}
					}
					else if( API.equals( "sendMail.jsp") == true )
					{						
					}
					else if( API.equals( "getShopItemList.jsp") == true )
					{
						// A local list, so m_ShopItemList is not updated on this path;
						// OnShopItemList fires only when item_list is present.
						ArrayList<ShopItem> m_ShopItemList	= new ArrayList<ShopItem>();
						if( json.has("item_list") )
						{
							JSONArray AJson = new JSONArray( json.getString( "item_list" ) );
							int CNT	= AJson.length();
							for( int i = 0; i < CNT; i++ )
							{
								ShopItem m_ShopItem	= new ShopItem();
								JSONObject jo = AJson.getJSONObject( i );
								m_ShopItem.index = jo.getInt( "index" );
								m_ShopItem.item_id = jo.getInt( "item_id" );
								m_ShopItem.discount_rate = jo.getInt( "discount_rate" );
								m_ShopItem.payment_unit = jo.getInt( "payment_unit" );
								m_ShopItem.item_price = jo.getInt( "item_price" );
								m_ShopItem.remaining_time = jo.getLong( "remaining_time" );
								m_ShopItem.info = jo.getString( "info" );
								m_ShopItemList.add( m_ShopItem );
							}
							myOnQuanevexConnectorCb.OnShopItemList(m_ShopItemList);
						}
					}
					else if( API.equals( "checkUpdate.jsp") == true )
					{
						// All nine fields are read with get methods, so a reply missing any of
						// them throws before OnDownLoadNewVersion runs, leaving
						// m_VersionControlData partly updated.
						m_VersionControlData.result = json.getInt( "result" );
						m_VersionControlData.result_message = json.getString( "result_message" );
						m_VersionControlData.version_code = json.getInt( "version_code" );
						m_VersionControlData.version_name = json.getString( "version_name" );
						m_VersionControlData.info = json.getString( "info" );
						m_VersionControlData.update_url = json.getString( "update_url" );
						m_VersionControlData.update_type = json.getInt( "update_type" );
						m_VersionControlData.server_time = json.getLong( "server_time" );
						m_VersionControlData.process_time = json.getLong( "process_time" );
						myOnQuanevexConnectorCb.OnDownLoadNewVersion(m_VersionControlData);
					}
				}	
				
    			// Logs the endpoint with its result message, or with an empty message when the
    			// reply has none, for every reply that parses and reaches this point.
    			String RESULT_MESSAGE	= "";
    			if( json.has("result_message") )
    				RESULT_MESSAGE	= json.getString("result_message");
    			printDebugText( ""+API+" "+RESULT_MESSAGE );
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Result callbacks for the connector. When they come from the public methods they run on
	 * whatever thread made the call. When they come from APServerConnect they run on the Android
	 * main thread through onPostExecute.
	 */
	public interface OnQuanevexConnectorCb
	{
		void OnAdForExitWindow(ArrayList<AdData> adList);

		void OnAdForNewsBanner(ArrayList<AdData> adList);

		/**
		 * checkActiveInternet calls this only after an HTTP 200, so the value it passes is always
		 * true.
		 */
		void OnCheckActiveInternet(boolean isActive);

		/**
		 * Fires after every successful version check, newer or not, with the shared
		 * m_VersionControlData object.
		 */
		void OnDownLoadNewVersion(VersionControlData versionData);

		void OnFriendRankingList(ArrayList<RankingData> friendRankingList);

		/**
		 * After a refused request this receives the id that was stored before the call.
		 */
		void OnGetUniqID(String uniqID);

		void OnGiftList(ArrayList<GiftItemData> giftList);

		void OnGuestLogin();

		void OnInit();

		void OnLoadUserData(String data);

		/**
		 * Receives the shared m_UserData instance, so later calls that change the stored id also
		 * change what the listener holds.
		 */
		void OnLogin(UserData userData);

		void OnLogout();

		void OnMailList(ArrayList<MailData> mailList);

		/**
		 * Values come from the postScore reply's command, my_score and my_worldrank keys.
		 */
		void OnMyRankInfo(String command, int myScore, int myWorldRank);

		void OnNoticeList(ArrayList<NoticeInfoData> noticeList);

		/**
		 * null means the reply lacked a publickey field or, in getPublicKey, the body was empty.
		 */
		void OnPublicKey(String publicKey);

		/**
		 * The list may be a cached one for the region when the server sends no rank_list or
		 * parsing fails; myRank and myScore are then 0 unless they were parsed first.
		 */
		void OnRankingList(String command, String local, ArrayList<RankingData> rankingList, int myRank, int myScore);

		void OnRegisterDevice();

		/**
		 * Called for both accepted and refused mail; result below zero means refusal.
		 */
		void OnSendMailResult(int result, String resultMessage);

		void OnShopItemList(ArrayList<ShopItem> shopItemList);

		void OnTalkList(ArrayList<TalkData> talkList);

		void OnVerifyFriends(ArrayList<VerifyFriendData> verifyFriendList);
	}
	
	public interface OnQuanevexConnectorTalkCb
	{
		/**
		 * RESULT is true when the server's result code is zero or more, and MESSAGE is its
		 * result_message.
		 */
		void OnTalkSendResult(boolean RESULT, String MESSAGE);
	}
}
