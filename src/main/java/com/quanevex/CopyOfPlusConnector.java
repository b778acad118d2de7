/*
 * Sends JSON requests for accounts, saved data, rankings, mail, notices, gifts, shop items, talk
 * posts, ads and version checks to a fixed game backend, and hands the parsed results to the
 * registered OnQuanevexConnectorCb. Most public methods put a header from buildJSONPackageHeader
 * plus "api" and "command" into a JSONObject and pass it to APServerConnect. That task's
 * doInBackground posts the object, and its onPostExecute picks a branch by api name, updates
 * shared fields and fires the matching callback. A smaller group, including the unique-ID,
 * purchase, notice, mail, talk and friend-verification calls, does the round trip on the calling
 * thread through inherited connection helpers and blocks until the reply is read. Both paths write
 * m_ServerTime and m_ProcessTime and share cached lists such as m_GiftList, m_NoticeList and
 * m_MailList, which later log and check calls prune by number, so each list must be loaded before
 * the call that prunes it.
 */
package com.quanevex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.GiftItemData;
import com.quanevex.plus.data.MailData;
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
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
 * Fields such as context, m_UserData, m_ServerTime, the cached lists and m_VersionControlData are
 * not declared here, so they come from PlusConnectorEngin or its interfaces. The request methods
 * and the inner task read and write them directly.
 */
public class CopyOfPlusConnector extends PlusConnectorEngin implements PlusDefine {
    protected static final String   BASE64_PUBLIC_KEY = "";

    /**
     * Read when each response is handled, not when the request was sent, so replacing the listener
     * redirects answers to requests already in flight. Apart from doInit, no method checks it for
     * null before calling it.
     */
    private OnQuanevexConnectorCb   myOnQuanevexConnectorCb;


    /**
     * Stores the context in the inherited field and logs the result of checkNetwork(); that
     * boolean only goes to the debug log and is not kept by this constructor.
     */
    public CopyOfPlusConnector(Context CONTEXT) {
        context               = CONTEXT;

        boolean TF            = checkNetwork();
        printDebugText("Quanevex Plus Connector Module" + "이 생성되었습니다.");
        printDebugText("Network connection status : " + TF);
    }

    /**
     * Must be called before any request whose answer reaches the listener, because the response
     * handlers call it without a null check.
     */
    public void setOnQuanevexConnectorCb(OnQuanevexConnectorCb Event) {
        myOnQuanevexConnectorCb = Event;
    }

    /**
     * Asynchronous answers arrive on the main thread through APServerConnect.onPostExecute, while
     * the synchronous request methods call these on whatever thread invoked them. OnNoticeList,
     * for example, has call sites in both paths.
     */
    public interface OnQuanevexConnectorCb {
        public void OnInit();
        public void OnRegisterDevice();
        public void OnGetUniqID(String UNIQID);
        public void OnLogin(UserData USERDATA);
        public void OnLogout();
        public void OnGuestLogin();
        public void OnPublicKey(String PUBKEY);
        public void OnLoadUserData(String USERDATA);
        public void OnShopItemList(ArrayList<ShopItem> SHOPITEM_LIST);
        public void OnTalkList(ArrayList<TalkData> TALK_LIST);

        /**
         * COMMAND is echoed from the request, but LOCAL is the "local" value read back from the
         * response, which is also the key under which the list is cached.
         */
        public void OnRankingList(
                String COMMAND,
                String LOCAL,
                ArrayList<RankingData> RANKING_LIST,
                int MY_RANK,
                int MY_SCORE);

        public void OnFriendRankingList(ArrayList<RankingData> FRIEND_RANKING_LIST);

        public void OnVerifyFriends(ArrayList<VerifyFriendData> VERIFY_FRIEND_LIST);

        public void OnGiftList(ArrayList<GiftItemData> GIFT_LIST);

        public void OnNoticeList(ArrayList<NoticeInfoData> NOTICE_LIST);

        public void OnMailList(ArrayList<MailData> MAIL_LIST);

        public void OnAdForExitWindow(ArrayList<AdData> AD_DATA);

        public void OnAdForNewsBanner(ArrayList<AdData> AD_DATA);

        public void OnDownLoadNewVersion(VersionControlData VERSION_DATA);

        public void OnCheckActiveInternet(boolean TF);
    }

    /**
     * True when the installed version code is at least the one held in m_VersionControlData. With
     * m_AppVersionCode 12 and a new version code of 13 it returns false; with 13 and 13 it returns
     * true. m_VersionControlData is the object the checkUpdate.jsp response fills.
     */
    public boolean isThisNewVersion() {
        return m_AppVersionCode < m_VersionControlData.getNewVersionCode() ? false : true;
    }


    /**
     * Blocks the calling thread on a real HTTP request instead of relying on the link state alone:
     * isNetworkOnline() gates the probe, and only an HTTP 200 counts as active. The outcome is
     * stored in isInternetActive and returned, and the listener hears only about success, never
     * about failure.
     */
    public boolean checkActiveInternet() {
        boolean TF        = false;
        if( isNetworkOnline()) {
            try {
                // The Connection: close header asks the server not to keep the socket alive, since
                // the probe is disconnected right after the status code is read.
                HttpURLConnection urlc = (HttpURLConnection)(new URL("http://www.plus-backend.example").openConnection());
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500); // 1.5 seconds
                urlc.connect();

                // Any other status, including a redirect or 204, marks the internet inactive. An
                // IOException from connect or getResponseCode lands in the catch with the same
                // outcome.
                if( urlc.getResponseCode() == 200 ) {                // 성공

                    isInternetActive = true;
                    myOnQuanevexConnectorCb.OnCheckActiveInternet(isInternetActive);
                } else {
                    isInternetActive = false;
                }
                urlc.disconnect();
                // TF is copied only on the path where a status code was read, so the catch branch
                // and the offline branch both return the initial false.
                TF            = isInternetActive;
            } catch (IOException e) {
                isInternetActive = false;
            }
        } else {
            isInternetActive    = false;
        }
        return TF;
    }

    /**
     * Gathers device details and moves the state to INIT, building no server request. The listener
     * is notified last, so OnInit runs after every device setter has been applied.
     */
    public void doInit() {
        setDeviceUserEmail(searchUserDeviceEmail());
        setDeviceOS(Build.VERSION.RELEASE);
        setDeviceModel(Build.MODEL);
        setDeviceCountry(getSimCountryIso());
        // getISO3Language() yields a three-letter code such as "eng", which passes through
        // convertISO3toISO2_LanguageCode before it is stored.
        setDeviceLanguage(convertISO3toISO2_LanguageCode(Locale.getDefault().getISO3Language()));

        printDebugText("init() 되었습니다.");
        setState(APLUS_STATE.INIT);

        if( myOnQuanevexConnectorCb != null ) myOnQuanevexConnectorCb.OnInit();
    }

    /**
     * Builds no request; it only forwards to OnRegisterDevice, so the listener must already be
     * set.
     */
    public void doRegisterDevice() {

        myOnQuanevexConnectorCb.OnRegisterDevice();
    }

    /**
     * Runs on the calling thread. The request goes through getHttpURLConnection, writeToServer and
     * readFromServer, and OnGetUniqID fires once the reply is parsed, whether or not the result
     * code is negative.
     */
    public void getUniqID(final String COMMAND, final String KEY, final String EMAIL) {

        try  {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("api", "getUniqID.jsp");
            JO.put("command", COMMAND);
            // Concatenating with "" turns a null key or email into the text "null" instead of
            // leaving the field out.
            JO.put("key", ""+KEY);
            JO.put("email", ""+EMAIL);

            HttpURLConnection conn = getHttpURLConnection("getUniqID.jsp");
            // The write result gates everything after it: when writeToServer returns false,
            // nothing is read or parsed and no callback fires.
            if( writeToServer(conn, JO.toString())) {
                StringBuilder sb = readFromServer(conn);
                String JSON_DATA = sb.toString();
                printDebugText("JSON_DATA = "+JSON_DATA);

                JSONObject json = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");

                // A negative result keeps the uniqid already in m_UserData, and that older value
                // is what the callback reports.
                if( RESULT_CODE >= 0 ) {
                    m_UserData.m_UniqID = json.getString("uniqid");
                }

                String RESULT_MESSAGE = json.getString("result_message");

                // Both time fields are required. If either is missing, getLong throws, the catch
                // logs it, and OnGetUniqID is not called.
                m_ServerTime = json.getLong("server_time");
                m_ProcessTime = json.getLong("process_time");

                printDebugText("getUniqID() result_message = " + json.getString("result_message"));
                myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
            }
            conn.disconnect();
        } catch( Exception e ) {
            printDebugText("ERROR getUniqID() : "+ e);
        }
    }


    /**
     * Asynchronous. The reply is handled in the login.jsp branch of APServerConnect, which copies
     * "uniqid" into m_UserData and passes the whole m_UserData to OnLogin; a negative result
     * produces no callback.
     */
    public void login(String COMMAND, String UNIQID, String PASSWORD, String USERID) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("password", PASSWORD);
            JO.put("userid", USERID);
            JO.put("api", "login.jsp");

            new APServerConnect().execute(JO);

        } catch( Exception e ) {
            printDebugText("ERROR login() : "+ e);
        }
    }

    /**
     * The session key is taken from m_UserData as it stands. The logout.jsp branch ignores the
     * answer, so no listener method follows this request.
     */
    public void logout(String COMMAND, String UNIQID) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("uniqid", UNIQID);
            JO.put("session_key", ""+m_UserData.m_session_key);
            JO.put("api", "logout.jsp");

            new APServerConnect().execute(JO);

        } catch( Exception e ) {
            printDebugText("ERROR getUniqID() : "+ e);
        }
    }

    /**
     * A successful answer overwrites m_UserData.m_UniqID with the returned "uniqid", and no
     * listener method is called for this request. A successful reply without "uniqid" is dropped
     * by the JSONException catch.
     */
    public void bindSNS(String COMMAND, int SOCIAL_TYPE, String SNSID, String UNIQID) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("social_type", SOCIAL_TYPE);
            JO.put("snsid", SNSID);
            JO.put("uniqid", UNIQID);
            JO.put("api", "bindSNS.jsp");

            new APServerConnect().execute(JO);

        } catch( Exception e ) {
            printDebugText("ERROR getUniqID() : "+ e);
        }
    }

    /**
     * Fire-and-forget: the saveUserData.jsp branch does nothing with the answer, so a failed save
     * shows up only in the debug log.
     */
    public void saveUserData(
            String COMMAND,
            String UNIQID,
            String KEY,
            String DATA
    ) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("uniqid", UNIQID);
            JO.put("key", KEY);
            JO.put("data", DATA);
            JO.put("session_key", ""+m_UserData.m_session_key);
            JO.put("api", "saveUserData.jsp");

            new APServerConnect().execute(JO);

        } catch( Exception e ) {
            printDebugText("ERROR getUniqID() : "+ e);
        }
    }

    /**
     * The loadUserData.jsp branch passes the "data" string to OnLoadUserData. A successful reply
     * without that field throws JSONException inside onPostExecute, which is caught and yields no
     * callback.
     */
    public void loadUserData(String COMMAND, String UNIQID, String KEY) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("uniqid", UNIQID);
            JO.put("key", KEY);
            JO.put("session_key", ""+m_UserData.m_session_key);
            JO.put("api", "loadUserData.jsp");

            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getUniqID() : "+ e);
        }
    }

    /**
     * The header is built outside the try block, so an exception from buildJSONPackageHeader
     * propagates to the caller instead of being logged.
     */
    public void getPublicKey() {
        JSONObject JO = buildJSONPackageHeader();
        try {
            JO.put("command", "pkey");
            JO.put("api", "getPublicKey.jsp");

            // On success, the getPublicKey.jsp branch calls OnPublicKey with the "publickey"
            // value, or with null when the field is absent. A negative result calls nothing.
            new APServerConnect().execute(JO);
        } catch (Exception e) {
            printDebugText("ERROR getPublicKey() : "+ e);
        }
    }

    public void setToken(String COMMAND, String TOKEN) {
        // Null, the empty string and a single space are rejected without a request; other blank
        // strings, such as two spaces, are still sent.
        if( TOKEN == null || TOKEN.equals("") || TOKEN.equals(" ") ) return;

        try {

            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("token", ""+TOKEN);
            TimeZone tz   = TimeZone.getDefault();
            // Sent as "<short zone name>,<zone id>": the short standard-time name (daylight flag
            // false), a comma, then an id such as "Asia/Seoul".
            JO.put("timezone", tz.getDisplayName(false, TimeZone.SHORT)+","+tz.getID());
            JO.put("api", "setToken.jsp");

            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR setToken() : "+ e);
        }
    }

    /**
     * Only "action" keeps its int type. Label and both values are sent as decimal strings, so a
     * LABEL of 3 travels as "3", and the JSON payload is sent as its serialized text. A null
     * JSONDATA throws NullPointerException before execute, so nothing is sent.
     */
    public void setPlayLog(String COMMAND, int ACTION, int LABEL, int VALUE1, int VALUE2, JSONObject JSONDATA) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", ""+COMMAND);
            JO.put("action", ACTION);
            JO.put("label", ""+LABEL);
            JO.put("value1", ""+VALUE1);
            JO.put("value2", ""+VALUE2);
            JO.put("jsondata", ""+JSONDATA.toString());
            JO.put("api", "setPlayLog.jsp");

            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR serverPlayLog() : "+ e);
        }
    }

    /**
     * Synchronous. The result code and message are read only for the log and the time fields, so
     * the caller learns nothing about success.
     */
    public void setIAPLog(String COMMAND, String ITEMNAME, String COST, int STATE, String INFO) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("itemname", ""+ITEMNAME);
            JO.put("cost", ""+COST);
            JO.put("state", ""+STATE);
            JO.put("info", ""+INFO);
            JO.put("api", "setIAPLog.jsp");

            HttpURLConnection conn = getHttpURLConnection("setIAPLog.jsp");
            if( writeToServer(conn, JO.toString())) {
                StringBuilder sb = readFromServer(conn);
                String JSON_DATA = sb.toString();

                JSONObject json = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");
                String RESULT_MESSAGE = json.getString("result_message");

                m_ServerTime    = json.getLong("server_time");
                m_ProcessTime   = json.getLong("process_time");

                printDebugText("setIAPLog() : result_message ="+RESULT_MESSAGE);
            }
            conn.disconnect();
        } catch( Exception e ) {
            printDebugText("ERROR setIAPLog() : "+ e);
        }
    }

    /**
     * Synchronous purchase check that forwards every order detail as text, with null arguments
     * becoming "null". Returns false when the server answers with a negative result or an
     * exception reaches the catch; every other path returns true.
     */
    public boolean setIAPOrderCheck(
            String COMMAND,
            String ORDER_ID,
            String ORDER_SIG,
            String ORDER_TOKEN,
            String ORDER_STATE,
            String PACKAGENAME,
            String PRODUCTID,
            String DEVPAYLOAD,
            String JSON,
            String purchaseData,
            String dataSignature
    ) {

        boolean TF  = false;
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("order_id", ""+ORDER_ID);
            JO.put("order_signature", ""+ORDER_SIG);
            JO.put("order_token", ""+ORDER_TOKEN);
            JO.put("order_state", ""+ORDER_STATE);
            JO.put("pckageName", ""+PACKAGENAME);
            JO.put("productId", ""+PRODUCTID);
            JO.put("developerPlayload", ""+DEVPAYLOAD);
            JO.put("json", ""+JSON);
            JO.put("purchaseData", ""+purchaseData);
            JO.put("dataSignature", ""+dataSignature);

            HttpURLConnection conn = getHttpURLConnection("checkIAPOrder.jsp");
            if( writeToServer(conn, JO.toString())) {
                StringBuilder sb = readFromServer(conn);
                String JSON_DATA = sb.toString();

                JSONObject json = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");
                // This early return must disconnect on its own because it skips the disconnect at
                // the end of the try block.
                if( RESULT_CODE < 0 ) {
                    conn.disconnect();
                    return false;
                }
                String RESULT_MESSAGE   = json.getString("result_message");

                m_ServerTime    = json.getLong("server_time");
                m_ProcessTime   = json.getLong("process_time");

                printDebugText("serverIAPLog() : result_message ="+RESULT_MESSAGE);
            }
            conn.disconnect();
            TF = true;
        } catch( Exception e ) {
            printDebugText("ERROR serverIAPLog() : "+ e);
        }
        return TF;
    }
    /**
     * The three ad requests share getAdList.jsp and differ only in ad_type. The response branch
     * reads ad_type back from the request to decide which cached list to rebuild and which
     * callback to fire. Only this request also sends the screen width, under the key
     * "screen_with".
     */
    public void getAdForExitWindow ( String COMMAND ) {

        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);

            JO.put("screen_with", getScreenWidth());
            JO.put("ad_type", AdType.EXIT_WINDOW);
            JO.put("api", "getAdList.jsp");

             new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getAdForExitWindow() : "+ e);
        }
    }

    public void getAdForNewsBanner( String COMMAND ) {

        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);

            JO.put("ad_type", AdType.NEWS_BANNER);
            JO.put("api", "getAdList.jsp");

             new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getAdForNewsBanner() : "+ e);
        }
    }

    /**
     * The getAdList.jsp branch fills m_ADmobList for this type but calls no listener method, so
     * callers read that field after the task finishes.
     */
    public void getAdmobList( String COMMAND ) {

        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);

            JO.put("ad_type", AdType.ADMOB);
            JO.put("api", "getAdList.jsp");

            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getAdmobList() : "+ e);
        }
    }


    /**
     * setAdClick and setAdView are fire-and-forget; their response branches do nothing with the
     * answer.
     */
    public void setAdClick(String COMMAND, int AD_NO) {

        try {
            JSONObject JO   = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("ad_no", AD_NO);
            JO.put("api", "setAdClick.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR setAdClick() : "+ e);
        }
    }

    public void setAdView(final String COMMAND, int AD_NO) {
        try {

            JSONObject JO   = buildJSONPackageHeader();

            JO.put("command", COMMAND);
            JO.put("ad_no", AD_NO);
            JO.put("api", "setAdView.jsp");
            new APServerConnect().execute(JO);
            printDebugText("setAdView() : "+ JO.toString());

        } catch( Exception e ) {
            printDebugText("ERROR setAdView() : "+ e);
        }
    }

    /**
     * The ranking arrives later through OnRankingList from the getRankListSZ.jsp branch, so the
     * returned string is always empty. That branch also stores the list in m_RankingListHTable
     * under the response's "local" value.
     */
    public String getRankingList(
            String COMMAND,
            String LOCAL,
            int PERIOD,
            String KEYWORD,
            int RANGE_MIN,
            int RANGE_MAX
    ) {
        String JSON_DATA    = "";
        String MY_LOCAL        = "";
        int MY_RANK            = 0;
        int MY_SCORE        = 0;
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("local", LOCAL);
            JO.put("period", PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("range_min", RANGE_MIN);
            JO.put("range_max", RANGE_MAX);

            printDebugText("getRankingList("+COMMAND+","+LOCAL+") : "+ JO );
            JO.put("api", "getRankListSZ.jsp");
            new APServerConnect().execute(JO);
        } catch( JSONException je ) {
            printDebugText("ERROR(JSONException) getRankingList("+COMMAND+","+LOCAL+") : "+ je);
            printDebugText("ERROR(JSONException) getRankingList() : JSON_DATA = "+JSON_DATA);

            // MY_LOCAL is never reassigned in this method. On a JSONException, the list replayed
            // is the one cached under its initial value, with rank and score reported as 0.
            if( m_RankingListHTable.containsKey(MY_LOCAL) ) {
                myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
            }
        } catch( Exception e ) {
            printDebugText("ERROR getRankingList("+COMMAND+","+LOCAL+") : "+ e);
            printDebugText("ERROR getRankingList() : JSON_DATA = "+JSON_DATA);
        }
        return JSON_DATA;
    }

    /**
     * Same as getRankingList except that the local key comes from getDeviceCountry() instead of a
     * parameter.
     */
    public String getRankingListOfLocal(
            String COMMAND,
            int PERIOD,
            String KEYWORD,
            int RANGE_MIN,
            int RANGE_MAX
    ) {
        String JSON_DATA    = "";
        String MY_LOCAL        = "";
        int MY_RANK            = 0;
        int MY_SCORE        = 0;
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("local", getDeviceCountry());
            JO.put("period", PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("range_min", RANGE_MIN);
            JO.put("range_max", RANGE_MAX);

            JO.put("api", "getRankListSZ.jsp");
            new APServerConnect().execute(JO);
        } catch( JSONException je ) {
            printDebugText("ERROR(JSONException) getRankingList("+COMMAND+","+ getDeviceCountry() +") : "+ je);
            printDebugText("ERROR(JSONException) getRankingList() : JSON_DATA = "+JSON_DATA);

            if( m_RankingListHTable.containsKey(MY_LOCAL) ) {
                myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
            }
        } catch( Exception e ) {
            printDebugText("ERROR getRankingList("+COMMAND+","+ getDeviceCountry() +") : "+ e);
            printDebugText("ERROR getRankingList() : JSON_DATA = "+JSON_DATA);
        }
        return JSON_DATA;
    }

    /**
     * Returns an empty string on every path. Results come through OnFriendRankingList, either at
     * once or from the getFriendRankList.jsp branch.
     */
    public String getFriendRankingList(
            String COMMAND,
            String LOCAL,
            int PERIOD,
            String KEYWORD,
            JSONObject FRIEND_LIST,
            int RANGE_MIN,
            int RANGE_MAX
    ) {
        String JSON_DATA    = "";
        try {

            // A null FRIEND_LIST throws NullPointerException here; it is caught and logged, and no
            // callback follows.
            printDebugText("COCOS2DX : getFriendRankingList() JSON_DATA= "+FRIEND_LIST.toString());

            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("local", LOCAL);
            JO.put("period", PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("range_min", RANGE_MIN);
            JO.put("range_max", RANGE_MAX);
            JO.put("friend_list", FRIEND_LIST);
            JO.put("api", "getFriendRankList.jsp");
            // JSONObject.length() counts keys, not friends: an object holding one key whose value
            // is an empty array has length 1 and still triggers a request. With zero keys, the
            // listener is called at once on the calling thread with the previous friend list, or
            // with a new empty one.
            if( FRIEND_LIST.length() > 0 ) {
                new APServerConnect().execute(JO);
            } else {

                if( m_FriendRankingList == null ) m_FriendRankingList = new ArrayList<RankingData>();

                myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);

            }
        } catch( Exception e ) {
            printDebugText("ERROR getFriendRankingList() : "+ e);
            printDebugText("ERROR getFriendRankingList() : JSON_DATA = "+JSON_DATA);
        }
        return JSON_DATA;
    }

    /**
     * Synchronous and without an "api" key. It opens its own connection to the fixed
     * verifyFriends.jsp address with 3-second connect and read timeouts instead of using
     * getHttpURLConnection. Returns the raw reply text, or an empty string when the exchange does
     * not complete.
     */
    public String getVerifyFriends(
            String COMMAND,
            int SOCIAL_TYPE,
            JSONObject FRIEND_LIST
    ) {
        String JSON_DATA    = "";
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("social_type", SOCIAL_TYPE);
            JO.put("friend_list", FRIEND_LIST);
            // With zero keys, no request is made and no callback fires; the method simply returns
            // the empty string.
            if( FRIEND_LIST.length() > 0 ) {

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) (new URL("http://www.plus-backend.example:30488/plus_service/api/v1.0/verifyFriends.jsp")).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setUseCaches(false);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if( writeToServer(conn, JO.toString())) {

                    // This local list shadows the field of the same name, so the cached friend
                    // ranking is left untouched by this call.
                    ArrayList<VerifyFriendData>	m_FriendRankingList = new ArrayList<VerifyFriendData>();

                    StringBuilder sb    = readFromServer(conn);
                    JSON_DATA           = sb.toString();

                    JSONObject json = new JSONObject(JSON_DATA);

                    int RESULT_CODE = json.getInt("result");
                    // A negative result skips parsing, but OnVerifyFriends is still called below,
                    // then with an empty list.
                    if( RESULT_CODE >= 0 ) {

                        // The friend list is read as text and reparsed as an array. Every entry
                        // must carry uniqid, social_type and social_id, or the whole reply is
                        // dropped in the outer catch.
                        JSONArray AJson = new JSONArray(json.getString("friend_list"));
                        int CNT         = AJson.length();
                        for( int i=0; i < CNT; i++ ) {
                            JSONObject jo = AJson.getJSONObject(i);
                            VerifyFriendData m_VFData = new VerifyFriendData();
                            m_VFData.uniqid         = jo.getString("uniqid");
                            m_VFData.social_type    = jo.getInt("social_type");
                            m_VFData.social_id      = jo.getString("social_id");
                            m_FriendRankingList.add(m_VFData);
                        }
                        String RESULT_MESSAGE   = json.getString("result_message");
                    }
                    // Read for every reply, so a reply without the time fields throws before
                    // OnVerifyFriends is called.
                    m_ServerTime    = json.getLong("server_time");
                    m_ProcessTime   = json.getLong("process_time");

                    myOnQuanevexConnectorCb.OnVerifyFriends(m_FriendRankingList);

                    printDebugText("COCOS2DX : getVerifyFriends() JSON_DATA= "+JSON_DATA);
                }
                conn.disconnect();
            }
        } catch( Exception e ) {
            printDebugText("ERROR getVerifyFriends() : "+ e);
        }
        return JSON_DATA;
    }

    /**
     * Asynchronous. The postScore.jsp branch ignores the answer, so the empty string returned says
     * nothing about success.
     */
    public String postScore(
            String COMMAND,
            int PERIOD,
            String KEYWORD,
            int POINT,
            int LEVEL,
            String NAME,
            String PHOTO_URL,
            String INFO
    ) {
        String JSON_DATA    = "";
        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);
            JO.put("period", PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("point", POINT);
            JO.put("level", LEVEL);
            JO.put("name", NAME);
            JO.put("photo_url", PHOTO_URL);
            JO.put("info", INFO);

            JO.put("api", "postScore.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR postScore() : "+ e);
        }
        return JSON_DATA;
    }

    /**
     * After a non-negative result, the getGiftList.jsp branch replaces m_GiftList even when the
     * reply has no "gift_list", so OnGiftList can receive an empty list. That list is what
     * setGiftItemLog later prunes.
     */
    public String getGiftItemList(
            String COMMAND
    ) {
        String JSON_DATA    = "";
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("api", "getGiftList.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getGiftItemList() : "+ e);
            printDebugText("ERROR getGiftItemList() : JSON_DATA = "+JSON_DATA);
        }
        return JSON_DATA;
    }


    /**
     * Always returns true because the request is only queued. After a successful answer, the
     * setGiftLog.jsp branch removes from m_GiftList the first gift whose number equals the gift_no
     * sent.
     */
    public boolean setGiftItemLog(
            String COMMAND,
            int GIFTINFO_NO
    ) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("gift_no", GIFTINFO_NO);
            JO.put("api", "setGiftLog.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getGiftItem() : "+ e);
        }
        return true;
    }

    /**
     * Synchronous counterpart of the getNoticeList.jsp branch in APServerConnect, reading the same
     * notice fields. Always returns true, since every exception is caught.
     */
    public boolean getNoticeList(String COMMAND) {

        try {
            JSONObject JO   = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("api", "getNoticeList.jsp");

            HttpURLConnection conn = getHttpURLConnection("getNoticeList.jsp");

            if( writeToServer(conn, JO.toString())) {
                // The list is replaced as soon as the write succeeds, so a reply that fails to
                // parse leaves m_NoticeList empty or partly filled, with no callback.
                m_NoticeList        = new ArrayList<NoticeInfoData>();

                StringBuilder sb    = readFromServer(conn);
                String JSON_DATA    = sb.toString();

                JSONObject json     = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");

                // A negative result or a missing "notice_list" still reaches OnNoticeList, then
                // with an empty list.
                if( RESULT_CODE >= 0 ) {
                    if( json.has("notice_list")) {
                        JSONArray AJson = new JSONArray(json.getString("notice_list"));

                        int CNT = AJson.length();
                        for( int i=0; i < CNT; i++ ) {
                            JSONObject jo = AJson.getJSONObject(i);
                            NoticeInfoData m_NoticeData = new NoticeInfoData();
                            m_NoticeData.notice_no      = jo.getInt("notice_no");
                            m_NoticeData.notice_type    = jo.getInt("notice_type");
                            m_NoticeData.contents       = jo.getString("contents");
                            m_NoticeData.image_url      = jo.getString("image_url");
                            m_NoticeData.link_url       = jo.getString("link_url");

                            m_NoticeList.add(m_NoticeData);
                        }
                    }

                }

                String RESULT_MESSAGE   = json.getString("result_message");

                m_ServerTime    = json.getLong("server_time");
                m_ProcessTime   = json.getLong("process_time");

                myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);

                printDebugText("COCOS2DX : getNoticeList() JSON_DATA= "+JSON_DATA);
            }
            conn.disconnect();
        } catch( Exception e ) {
            printDebugText("ERROR getNoticeList() : "+ e);
        }
        return true;
    }


    //
    // 공지 목록 응답을 JSON 문자열 그대로 돌려준다.
    //
    public String getNoticeListInJson(
            String COMMAND
    ) {
        String JSON_DATA    = "";
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);

            // Unlike getNoticeList, no "api" key is added and the reply is not parsed, so neither
            // m_NoticeList nor the time fields change. The string stays empty when the write
            // fails.
            HttpURLConnection conn = getHttpURLConnection("getNoticeList.jsp");
            if( writeToServer(conn, JO.toString())) {

                StringBuilder sb = readFromServer(conn);
                JSON_DATA = sb.toString();
                printDebugText("COCOS2DX : getNoticeList() JSON_DATA= "+JSON_DATA);
            }
            conn.disconnect();

        } catch( Exception e ) {
            printDebugText("ERROR getNoticeListInJson() : "+ e);
        }
        return JSON_DATA;
    }

    /**
     * The setNoticeLog.jsp branch removes the first notice in m_NoticeList whose number matches
     * NOTICE_NO; HOLD_TYPE is only passed on to the server. Always returns true.
     */
    public boolean setNoticeLog(
            String COMMAND,
            int NOTICE_NO,
            int HOLD_TYPE
    ) {
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("notice_no", NOTICE_NO);
            JO.put("hold_type", HOLD_TYPE);
            JO.put("api", "setNoticeLog.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR setNoticeLog() : "+ e);
        }
        return true;
    }

    /**
     * Synchronous. Rebuilds m_MailList and calls OnMailList even when the result is negative, then
     * with an empty list. Returns the raw reply text, or an empty string if the write fails.
     */
    public String getMailList(
            String COMMAND
    ) {
        String JSON_DATA    = "";
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);

            HttpURLConnection conn = getHttpURLConnection("getMailList.jsp");
            if(  writeToServer(conn, JO.toString())) {

                m_MailList = new ArrayList<MailData>();
                StringBuilder sb = readFromServer(conn);
                JSON_DATA = sb.toString();

                JSONObject json = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");
                if( RESULT_CODE >= 0 ) {
                    if( json.has("mail_list")) {
                        JSONArray AJson = new JSONArray(json.getString("mail_list"));

                        int CNT = AJson.length();
                        for( int i=0; i < CNT; i++ ) {
                            MailData m_MailData = new MailData();
                            JSONObject jo = AJson.getJSONObject(i);

                            m_MailData.mail_no = jo.getInt("mail_no");
                            m_MailData.mail_type = jo.getInt("mail_type");
                            m_MailData.sender_id = jo.getString("sender_id");
                            m_MailData.sender_name = jo.getString("sender_name");
                            m_MailData.title = jo.getString("title");
                            m_MailData.message = jo.getString("message");
                            m_MailData.item_id = jo.getInt("item_id");
                            m_MailData.item_count = jo.getInt("item_count");
                            m_MailData.deadline = jo.getString("deadline");

                            m_MailList.add(m_MailData);
                        }
                    }
                }

                String RESULT_MESSAGE   = json.getString("result_message");

                m_ServerTime    = json.getLong("server_time");
                m_ProcessTime   = json.getLong("process_time");
                myOnQuanevexConnectorCb.OnMailList(m_MailList);

                printDebugText("getMailList() JSON_DATA= "+JSON_DATA);
            }
            conn.disconnect();

        } catch( Exception e ) {
            printDebugText("ERROR getMailList() : "+ e);
            printDebugText("ERROR getMailList() : JSON_DATA = "+JSON_DATA);
        }
        return JSON_DATA;
    }


    /**
     * After a successful answer, the checkMail.jsp branch removes the first entry in m_MailList
     * whose mail_no equals MAIL_NO, so that list should come from getMailList first. Always
     * returns true.
     */
    public boolean checkMail(
            String COMMAND,
            int MAIL_NO
    ) {
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("mail_no", MAIL_NO);
            JO.put("api", "checkMail.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR setCheckMail() : "+ e);
        }
        return true;
    }

    /**
     * Fire-and-forget: the sendMail.jsp branch does nothing with the answer.
     */
    public void sendMail(
            String COMMAND,
            String SENDER_ID,
            String SENDER_NAME,
            String RECIVER,
            String TITLE,
            String MESSAGE,
            int    ITEM_ID,
            int    ITEM_COUNT
    ) {

        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);
            JO.put("sender_id", SENDER_ID);
            JO.put("sender_name", SENDER_NAME);
            JO.put("reciver", RECIVER);
            JO.put("title", TITLE);
            JO.put("message", MESSAGE);
            JO.put("item_id", ITEM_ID);
            JO.put("item_count", ITEM_COUNT);
            JO.put("api", "sendMail.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR sendMail() : "+ e);
        }
    }

    /**
     * Always returns true. The getShopItemList.jsp branch builds a fresh list that is not cached
     * in any field, and calls OnShopItemList only when the reply contains "item_list".
     */
    public boolean getShopItemList(
            String COMMAND,
            int STATE
    ) {

        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);
            JO.put("state", STATE);
            JO.put("api", "getShopItemList.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR getShopItemList() : "+ e);
        }
        return true;
    }


    /**
     * Synchronous. Unlike the mail and notice calls, OnTalkList fires only for a non-negative
     * result, and then "talk_list" must be present or the reply is dropped in the catch. Returns
     * the raw reply text.
     */
    public String getTalkList(
            String COMMAND,
            int GROUP_NO,
            int TYPE,
            int RANGE_MIN,
            int RANGE_MAX
    ) {
        String JSON_DATA    = "";
        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("group_no", GROUP_NO);
            JO.put("type", TYPE);
            JO.put("range_min", RANGE_MIN);
            JO.put("range_max", RANGE_MAX);

            HttpURLConnection conn = getHttpURLConnection("getTalkList.jsp");
            if( writeToServer(conn, JO.toString())) {

                // Reset before parsing, so a reply that fails partway leaves m_TalkList holding
                // only the entries read so far.
                m_TalkList = new ArrayList<TalkData>();
                StringBuilder sb = readFromServer(conn);
                JSON_DATA = sb.toString();

                JSONObject json = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");
                if( RESULT_CODE >= 0 ) {
                    JSONArray AJson = new JSONArray(json.getString("talk_list"));
                    int CNT = AJson.length();
                    for( int i=0; i < CNT; i++ ) {
                        TalkData m_TalkData = new TalkData();
                        JSONObject jo = AJson.getJSONObject(i);

                        m_TalkData.talk_no          = jo.getInt("talk_no");
                        m_TalkData.parent_no        = jo.getInt("parent_no");
                        m_TalkData.talk_type        = jo.getInt("talk_type");
                        m_TalkData.group_no         = jo.getInt("group_no");
                        m_TalkData.user_id          = jo.getString("user_id");
                        m_TalkData.user_name        = jo.getString("user_name");
                        m_TalkData.user_photo       = jo.getString("user_photo");
                        m_TalkData.title            = jo.getString("title");
                        m_TalkData.content          = jo.getString("content");
                        m_TalkData.write_date       = jo.getString("write_date");
                        m_TalkData.sub_count        = jo.getInt("sub_count");
                        m_TalkData.view_count       = jo.getInt("view_count");

                        m_TalkList.add(m_TalkData);
                    }
                    myOnQuanevexConnectorCb.OnTalkList(m_TalkList);
                }

                String RESULT_MESSAGE   = json.getString("result_message");

                m_ServerTime    = json.getLong("server_time");
                m_ProcessTime   = json.getLong("process_time");

                printDebugText("COCOS2DX : getMailList() JSON_DATA= "+JSON_DATA);
            }
            conn.disconnect();

        } catch( Exception e ) {
            printDebugText("ERROR getGiftItemList() : "+ e);
        }
        return JSON_DATA;
    }

    /**
     * Synchronous. The reply is parsed only for the log and the time fields, and nothing tells the
     * caller whether the post was accepted.
     */
    public void postTalk(
            String COMMAND,
            int TYPE,
            int PARENT_NO,
            int GROUP_NO,
            String USER_NAME,
            String USER_PHOTO,
            String TITLE,
            String CONTENT,
            int SECURITY
    ) {

        try {
            JSONObject JO = buildJSONPackageHeader();
            JO.put("command", COMMAND);
            JO.put("type", TYPE);
            JO.put("parent_no", PARENT_NO);
            JO.put("group_no", GROUP_NO);
            JO.put("user_name", USER_NAME);
            JO.put("user_photo", USER_PHOTO);
            JO.put("title", TITLE);
            JO.put("content", CONTENT);
            JO.put("security", SECURITY);

            HttpURLConnection conn = getHttpURLConnection("postTalk.jsp");
            if( writeToServer(conn, JO.toString())) {

                StringBuilder sb = readFromServer(conn);
                String JSON_DATA = sb.toString();

                JSONObject json = new JSONObject(JSON_DATA);

                int RESULT_CODE = json.getInt("result");
                String RESULT_MESSAGE   = json.getString("result_message");

                m_ServerTime    = json.getLong("server_time");
                m_ProcessTime   = json.getLong("process_time");

                printDebugText("sendMail() : result_message ="+RESULT_MESSAGE);
            }
            conn.disconnect();
        } catch( Exception e ) {
            printDebugText("ERROR sendMail() : "+ e);
        }
    }


    /**
     * The checkUpdate.jsp branch copies every version field into m_VersionControlData and calls
     * OnDownLoadNewVersion whenever the result is non-negative, without comparing versions;
     * isThisNewVersion does that comparison.
     */
    public void checkUpdate(String COMMAND) {

        try {
            JSONObject JO = buildJSONPackageHeader();

            JO.put("command", COMMAND);
            JO.put("api", "checkUpdate.jsp");
            new APServerConnect().execute(JO);
        } catch( Exception e ) {
            printDebugText("ERROR doVersionCheck() : "+ e);
        }
    }


    /**
     * Synchronous GET to an external native-ad endpoint through Apache HttpClient. Each response
     * line is parsed as a JSON object; when its status is "ok", the entries of its "ads" array are
     * walked and the last one becomes the result. Any caught exception leaves the empty object
     * created at the start.
     */
    public JSONObject getPubNativeAd(String COMMAND, String APP_TOKEN, int ICON_W, int ICON_H)
    {
        JSONObject JSONR = new JSONObject();
        try {
            String URL_INFO		= "http://api.pubnative.net/api/partner/v2/promotions/native";
            // The query is built by concatenation: an ICON_W of 80 and an ICON_H of 80 give
            // "icon_size=80x80", followed by the country, "os=Android", the OS version and the
            // model.
            String URL_INFO2	= "?app_token=" + APP_TOKEN + "&icon_size=" + ICON_W + "x" + ICON_H;
            URL_INFO2			+= "&country="+getDeviceCountry()+"&";
            URL_INFO2			+= "os=Android" + "&os_version=" + getDeviceOS() + "&device_model=" + getDeviceModel();

            printDebugText("::::::::getPubNativeAd(click_url)"+URL_INFO+URL_INFO2+"\n");

            HttpClient client=new DefaultHttpClient();
            HttpGet request=new HttpGet();
            request.setURI(new URI(URL_INFO+URL_INFO2));
            HttpResponse response=client.execute(request);

            BufferedReader in=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line=in.readLine();

            while(line != null){

                printDebugText("::::::::getPubNativeAd(line=)"+line+"\n");

                // Each line must hold a complete JSON object; a line that does not parse throws
                // JSONException and ends the loop.
                JSONObject jObject	= new JSONObject(line);
                String STATUS		= jObject.getString("status");


                if( STATUS.equals("ok")) {

                    JSONArray AJson = jObject.getJSONArray("ads");
                    int cnt = AJson.length();
                    for( int i = 0; i < cnt; i++ ) {

                        JSONObject jo = AJson.getJSONObject(i);
                        // Overwritten on every pass, so with three ads the third one is returned.
                        // icon_url and click_url are only logged.
                        JSONR = jo;
                        if( jo.has("icon_url") ) {
                            String temp	= jo.getString("icon_url");
                            printDebugText("::::::::getPubNativeAd(icon_url)"+temp+"\n");
                        }
                        if( jo.has("click_url") ) {
                            String temp	= jo.getString("click_url");
                            printDebugText("::::::::getPubNativeAd(click_url)"+temp+"\n");
                        }
                    }
                }

                line=in.readLine();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return JSONR;
    }

    /**
     * GETs the given URL and logs each line of the reply. The returned JSONObject is never filled,
     * so it is empty on every path.
     */
    public JSONObject setPubNativeAdImpression(String COMMAND, String URL_INFO)
    {
        JSONObject JSONR = new JSONObject();
        try {

            printDebugText("::::::::setPubNativeAdImpression(click_url)"+URL_INFO+"\n");

            HttpClient client=new DefaultHttpClient();
            HttpGet request=new HttpGet();
            request.setURI(new URI(URL_INFO));
            HttpResponse response=client.execute(request);

            BufferedReader in=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line=in.readLine();

            while(line != null){

                printDebugText("::::::::setPubNativeAdImpression(line=)"+line+"\n");
                JSONObject jObject	= new JSONObject(line);
                // A line without "status" throws JSONException, which stops reading the remaining
                // lines.
                jObject.getString("status");

                line=in.readLine();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return JSONR;
    }


    /**
     * A non-static inner AsyncTask, so it reads and writes the connector's fields and listener
     * directly. Each instance carries one request: doInBackground records its api, command and
     * parameters in these fields for onPostExecute to use.
     */
    class APServerConnect extends AsyncTask<JSONObject, Void, String> {
        HttpURLConnection conn = null;
        String     API        = "";
        String     COMMAND    = "";
        JSONObject PARAM      = new JSONObject();

        @Override
        protected String doInBackground(JSONObject... params) {

            // PARAM refers to the same object the caller built, so the request values the response
            // branches need (ad_type, gift_no, notice_no, mail_no) stay readable; only "api" is
            // removed from it below.
            PARAM = params[0];
            String JSON_DATA 	= null;

            try {
                // A missing "api" or "command" throws JSONException; the task then returns null,
                // and onPostExecute exits without any callback.
                API       = params[0].getString("api");
                COMMAND   = params[0].getString("command");

                // The api name picks the endpoint: for a login request, "login.jsp" is appended to
                // the fixed base path.
                conn = (HttpURLConnection) (new URL("http://www.plus-backend.example:30488/plus_service/api/v1.0/"+API)).openConnection();

                // A timeout surfaces as an IOException, so a slow server is treated like a failed
                // request: the result is null and no callback fires.
                conn.setConnectTimeout(2000);    //2초
                conn.setReadTimeout(4000);        //4초
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                // Removed before serializing because the api is already carried in the URL path;
                // API keeps the value for the dispatch.
                params[0].remove("api");

                // An OutputStreamWriter created without a charset uses the platform default
                // encoding for the body.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(params[0].toString());
                wr.flush();
                wr.close();

                StringBuilder sb = readFromServer(conn);
                // An empty body is treated like a failure and leaves the result null.
                if( sb != null && sb.length() > 0 ) JSON_DATA = sb.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return JSON_DATA;
        }

        @Override
        protected void onPostExecute(String JSON_DATA) {
            try {
                // A null result means the background exchange failed; the request is dropped
                // without telling the listener.
                if( JSON_DATA == null ) return;

                JSONObject json = new JSONObject(JSON_DATA);

                printDebugText("JSON_DATA = "+JSON_DATA);

                // Updated before the result check, so even error replies refresh the server and
                // process times.
                if( json.has("server_time")) m_ServerTime = json.getLong("server_time");
                if( json.has("process_time")) m_ProcessTime = json.getLong("process_time");

                // A reply without "result" throws here, so no branch runs and only the stack trace
                // is printed.
                int RESULT_CODE = json.getInt("result");

                // Among failures, only getUniqID.jsp reaches the listener, reporting the uniqid
                // already held; every other api drops a negative result silently.
                if( RESULT_CODE < 0 ) {
                    if( API.equals("getUniqID.jsp")) {
                        myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
                    }
                } else {
                    if( API.equals("getUniqID.jsp")) {

                        m_UserData.m_UniqID = json.getString("uniqid");

                        myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);

                    } else if( API.equals("login.jsp")) {

                        // Only the uniqid is taken from the login reply; the rest of m_UserData is
                        // passed to OnLogin as it already stood.
                        m_UserData.m_UniqID = json.getString("uniqid");
                        printDebugText("JSON_DATA API_PLUS_LOGIN  m_UserData.m_UniqID= "+ m_UserData.m_UniqID);
                        myOnQuanevexConnectorCb.OnLogin(m_UserData);

                    } else if( API.equals("logout.jsp")) {
                        // 별도 처리 없음
                    } else if( API.equals("bindSNS.jsp")) {

                        m_UserData.m_UniqID = json.getString("uniqid");

                    } else if( API.equals("saveUserData.jsp"))     {

                        //리턴 되는 메세지는 없다. 내부적으로 처리되었다고 가정한다.

                    } else if( API.equals("loadUserData.jsp")) {

                        myOnQuanevexConnectorCb.OnLoadUserData(json.getString("data"));
                    } else if( API.equals("getPublicKey.jsp")) {

                        if( json.has("publickey")) {
                            String PUBKEY = json.getString("publickey");

                            printDebugText("getPublicKey() : PUBKEY= "+PUBKEY);
                            myOnQuanevexConnectorCb.OnPublicKey(PUBKEY);
                        } else {
                            myOnQuanevexConnectorCb.OnPublicKey(null);
                        }
                    } else if( API.equals("setToken.jsp")) {
                        // 토큰 전송 결과, 별도 처리 없음

                    } else if( API.equals("setPlayLog.jsp")) {
                        // 플레이 로그 전송 결과, 별도 처리 없음

                    } else if( API.equals("setIAPLog.jsp")) {
                        //인앱구입내역 보내고 결과값이 온다.

                    } else if( API.equals("getAdList.jsp")) {

                        if( json.has("ad_list")) {
                            JSONArray AJson = new JSONArray(json.getString("ad_list"));

                            // The type comes from the request, not the reply, and only that type's
                            // cached list is recreated. Reply entries of another type are appended
                            // to their own existing list without a reset.
                            int AD_TYPE = PARAM.getInt("ad_type");
                            if( AD_TYPE == AdType.EXIT_WINDOW ) m_ADExitWindowList = new ArrayList<AdData>();
                            else if( AD_TYPE == AdType.NEWS_BANNER ) m_ADNewsBannerList = new ArrayList<AdData>();
                            else if( AD_TYPE == AdType.ADMOB ) m_ADmobList = new ArrayList<AdData>();

                            int CNT = AJson.length();
                            for( int i=0; i < CNT; i++ ) {
                                JSONObject jo = AJson.getJSONObject(i);

                                // Each entry is sorted by its own ad_type; entries of any other
                                // type are skipped.
                                if( jo.getInt("ad_type") == AdType.EXIT_WINDOW) {		//Exit 광고.

                                    AdData m_AdData     = new AdData();

                                    m_AdData.ad_no 		= jo.getInt("ad_no");
                                    m_AdData.ad_type 	= jo.getInt("ad_type");
                                    m_AdData.ad_banner_url 	= jo.getString("ad_banner_url");
                                    m_AdData.ad_link_url 	= jo.getString("ad_link_url");
                                    m_AdData.admob_key 	    = jo.getString("admob_key");

                                    m_ADExitWindowList.add(m_AdData);

                                } else if( jo.getInt("ad_type") == AdType.NEWS_BANNER) {		//NEWS배너 광고.

                                    AdData m_AdData     = new AdData();

                                    m_AdData.ad_no 		= jo.getInt("ad_no");
                                    m_AdData.ad_type 	= jo.getInt("ad_type");
                                    m_AdData.ad_banner_url 	= jo.getString("ad_banner_url");
                                    m_AdData.ad_link_url 	= jo.getString("ad_link_url");
                                    m_AdData.admob_key 	    = jo.getString("admob_key");

                                    m_ADNewsBannerList.add(m_AdData);

                                } else if( jo.getInt("ad_type") == AdType.ADMOB) {		//Admob

                                    AdData m_AdData     = new AdData();

                                    m_AdData.ad_no 		= jo.getInt("ad_no");
                                    m_AdData.ad_type 	= jo.getInt("ad_type");
                                    m_AdData.ad_banner_url 	= jo.getString("ad_banner_url");
                                    m_AdData.ad_link_url 	= jo.getString("ad_link_url");
                                    m_AdData.admob_key 	    = jo.getString("admob_key");

                                    m_ADmobList.add(m_AdData);

                                }

                            }
                            // Callbacks exist only for exit-window and news-banner requests, and
                            // only when "ad_list" was present; ADMOB results stay in m_ADmobList.
                            if( AD_TYPE == AdType.EXIT_WINDOW ) myOnQuanevexConnectorCb.OnAdForExitWindow(m_ADExitWindowList);
                            else if( AD_TYPE == AdType.NEWS_BANNER ) myOnQuanevexConnectorCb.OnAdForNewsBanner(m_ADNewsBannerList);
                        }

                    } else if( API.equals("setAdClick.jsp")) {
                        //광고 클릭 했다고 리턴이 온다.
                    } else if( API.equals("setAdView.jsp")) {
                        //광고 노출 했다고 리턴이 온다.
                    } else if(API.equals("getRankListSZ.jsp")) {
                        // 압축된 랭킹 데이터를 풀어서 처리한다.
                        String string = json.getString("data");
                        String UNZIP_DATA;
                        try {
                            // The "data" field holds Base64 text of a compressed payload: it is
                            // decoded, decompressed by ZipString and parsed as the real ranking
                            // object. If any step fails, json stays the outer reply and the fields
                            // below are read from it instead.
                            UNZIP_DATA = ZipString.decompress(Base64.decode(string.getBytes("UTF-8")));
                            json = new JSONObject(UNZIP_DATA);
                        } catch (Base64DecoderException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        printDebugText( API + " RankingList json "+ json.toString());

                        ArrayList<RankingData>	m_RankingList = new ArrayList<RankingData>();

                        String MY_LOCAL		= "";
                        int MY_RANK			= 0;
                        int MY_SCORE		= 0;

                        // remaining_time is optional, but my_rank, my_point, local and rank_list
                        // are required; a missing one aborts the branch without updating the cache
                        // or calling back.
                        if( json.has("remaining_time")) m_LastRankTime = json.getLong("remaining_time");

                        MY_RANK 	= json.getInt("my_rank");
                        MY_SCORE 	= json.getInt("my_point");
                        MY_LOCAL 	= json.getString("local");
                        JSONArray AJson = new JSONArray(json.getString("rank_list"));

                        int CNT = AJson.length();
                        for( int i=0; i < CNT; i++ ) {
                            RankingData m_RankData = new RankingData();
                            JSONObject jo = AJson.getJSONObject(i);

                            m_RankData.rank		= jo.getInt("rank");
                            m_RankData.uniqid	= jo.getString("uniqid");
                            m_RankData.name		= jo.getString("name");
                            m_RankData.country	= jo.getString("country");
                            m_RankData.level	= jo.getInt("level");
                            m_RankData.score	= jo.getInt("score");
                            m_RankData.info		= jo.getString("info");

                            m_RankingList.add(m_RankData);
                        }

                        // The newest list always replaces the cached one for that local key, so
                        // fetching "KR" twice keeps only the second list. getRankingList replays
                        // this cache when building its request fails.
                        if( m_RankingListHTable.containsKey(MY_LOCAL) ) {
                            m_RankingListHTable.remove(MY_LOCAL);
                            m_RankingListHTable.put(MY_LOCAL, m_RankingList);
                        } else {
                            m_RankingListHTable.put(MY_LOCAL, m_RankingList);
                        }

                        myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingList, MY_RANK, MY_SCORE);
                    } else if(API.equals("getFriendRankList.jsp")) {
                        printDebugText( API + " FriendRankingList name= ENTER "+json.toString());

                        // The field is replaced before parsing, so a reply that fails partway
                        // leaves a partial list and no callback.
                        m_FriendRankingList = new ArrayList<RankingData>();

                        if( json.has("remaining_time")) m_LastRankTime 	= json.getLong("remaining_time");

                        int MY_RANK 	= json.getInt("my_rank");
                        int MY_SCORE 	= json.getInt("my_point");
                        String MY_LOCAL	= json.getString("local");
                        JSONArray AJson = new JSONArray(json.getString("rank_list"));

                        int CNT = AJson.length();
                        for( int i=0; i < CNT; i++ ) {
                            RankingData m_RankData = new RankingData();
                            JSONObject jo = AJson.getJSONObject(i);

                            m_RankData.rank		= jo.getInt("rank");
                            m_RankData.uniqid	= jo.getString("uniqid");
                            m_RankData.name		= jo.getString("name");
                            m_RankData.country	= jo.getString("country");
                            m_RankData.level	= jo.getInt("level");
                            m_RankData.score	= jo.getInt("score");
                            m_RankData.info		= jo.getString("info");

                            m_FriendRankingList.add(m_RankData);

                            printDebugText( API + " FriendRankingList name="+m_RankData.name);
                        }

                        myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);
                    } else if(API.equals("postScore.jsp")) {
                        //Post 했다는 결과 메세지를 받는다. 아무일도 하지 않는다.
                    } else if(API.equals("getGiftList.jsp")) {
                        // Recreated before the presence check, so a reply without "gift_list"
                        // still delivers an empty list.
                        m_GiftList = new ArrayList<GiftItemData>();
                        if( json.has("gift_list")) {
                            JSONArray AJson = new JSONArray(json.getString("gift_list"));

                            int CNT = AJson.length();
                            for( int i=0; i < CNT; i++ ) {
                                GiftItemData m_GiftData = new GiftItemData();
                                JSONObject jo = AJson.getJSONObject(i);

                                m_GiftData.gift_no = jo.getInt("gift_no");
                                m_GiftData.sender = jo.getString("sender");
                                m_GiftData.item_id = jo.getInt("item_id");
                                m_GiftData.item_count = jo.getInt("item_count");
                                m_GiftData.message= jo.getString("message");

                                m_GiftList.add(m_GiftData);
                            }
                        }
                        myOnQuanevexConnectorCb.OnGiftList(m_GiftList);
                    } else if( API.equals("setGiftLog.jsp")) {

                        //설정값 받을 필요 없이 Local list를 업데이트 시키면 된다.
                        int CNT = m_GiftList.size();
                        // Stops at the first match: after remove() the indices shift and CNT is
                        // stale, so continuing the loop could run past the end. Later entries with
                        // the same number stay in the list.
                        for( int i = 0; i < CNT; i++ ) {
                            if( m_GiftList.get(i).gift_no == PARAM.getInt("gift_no")) {
                                m_GiftList.remove(i);
                                break;
                            }
                        }
                    } else if( API.equals("getNoticeList.jsp")) {
                        m_NoticeList        = new ArrayList<NoticeInfoData>();
                        if( json.has("notice_list")) {
                            JSONArray AJson = new JSONArray(json.getString("notice_list"));

                            int CNT = AJson.length();
                            for( int i=0; i < CNT; i++ ) {
                                JSONObject jo               = AJson.getJSONObject(i);
                                NoticeInfoData m_NoticeData = new NoticeInfoData();

                                m_NoticeData.notice_no   = jo.getInt("notice_no");
                                m_NoticeData.notice_type = jo.getInt("notice_type");
                                m_NoticeData.contents    = jo.getString("contents");
                                m_NoticeData.image_url   = jo.getString("image_url");
                                m_NoticeData.link_url    = jo.getString("link_url");

                                m_NoticeList.add(m_NoticeData);
                            }
                        }
                        myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);
                    } else if( API.equals("setNoticeLog.jsp")) {

                        //설정값 받을 필요 없이 Local list를 업데이트 시키면 된다.
                        int CNT = m_NoticeList.size();
                        // Same first-match removal as for gifts, keyed by the notice_no sent with
                        // the request.
                        for( int i = 0; i < CNT; i++ ) {
                            if( m_NoticeList.get(i).notice_no == PARAM.getInt("notice_no")) {
                                m_NoticeList.remove(i);
                                break;
                            }
                        }
                    } else if( API.equals("getMailList.jsp")) {
                        // Same parsing as the synchronous getMailList; the rebuilt list is what
                        // the checkMail.jsp branch later prunes.
                        m_MailList = new ArrayList<MailData>();

                        if( json.has("mail_list")) {
                            JSONArray AJson = new JSONArray(json.getString("mail_list"));

                            int CNT = AJson.length();
                            for( int i=0; i < CNT; i++ ) {
                                MailData m_MailData = new MailData();
                                JSONObject jo = AJson.getJSONObject(i);

                                m_MailData.mail_no = jo.getInt("mail_no");
                                m_MailData.mail_type = jo.getInt("mail_type");
                                m_MailData.sender_id = jo.getString("sender_id");
                                m_MailData.sender_name = jo.getString("sender_name");
                                m_MailData.title = jo.getString("title");
                                m_MailData.message = jo.getString("message");
                                m_MailData.item_id = jo.getInt("item_id");
                                m_MailData.item_count = jo.getInt("item_count");
                                m_MailData.deadline = jo.getString("deadline");

                                m_MailList.add(m_MailData);
                            }
                        }
                        myOnQuanevexConnectorCb.OnMailList(m_MailList);

                    } else if( API.equals("checkMail.jsp")) {

                        int CNT = m_MailList.size();

                        for( int i=0; i < CNT; i++) {
                            MailData MD = m_MailList.get(i);
                            // PARAM.has guards the lookup, so a request without mail_no removes
                            // nothing instead of throwing.
                            if( PARAM.has("mail_no") && MD.mail_no == PARAM.getInt("mail_no")) {
                                m_MailList.remove(i);
                                break;
                            }
                        }
                    } else if( API.equals("sendMail.jsp")) {
                        // 별도 처리 없음
                    } else if( API.equals("getShopItemList.jsp")) {
                        // A local list only, so the shop items are not kept between requests.
                        ArrayList<ShopItem> m_ShopItemList 	= new ArrayList<ShopItem>();
                        if( json.has("item_list")) {
                            JSONArray AJson = new JSONArray(json.getString("item_list"));

                            int CNT = AJson.length();
                            for( int i=0; i < CNT; i++ ) {
                                ShopItem m_ShopItem = new ShopItem();
                                JSONObject jo = AJson.getJSONObject(i);

                                m_ShopItem.index = jo.getInt("index");
                                m_ShopItem.item_id = jo.getInt("item_id");
                                m_ShopItem.discount_rate = jo.getInt("discount_rate");
                                m_ShopItem.payment_unit = jo.getInt("payment_unit");
                                m_ShopItem.item_price = jo.getInt("item_price");
                                m_ShopItem.remaining_time = jo.getLong("remaining_time");
                                m_ShopItem.info = jo.getString("info");

                                m_ShopItemList.add(m_ShopItem);
                            }
                            myOnQuanevexConnectorCb.OnShopItemList(m_ShopItemList);
                        }
                    } else if( API.equals("checkUpdate.jsp")) {

                        // All nine fields are required. If one is missing, the fields before it
                        // are already written into m_VersionControlData, and OnDownLoadNewVersion
                        // is skipped.
                        m_VersionControlData.result          = json.getInt("result");
                        m_VersionControlData.result_message  = json.getString("result_message");
                        m_VersionControlData.version_code    = json.getInt("version_code");
                        m_VersionControlData.version_name    = json.getString("version_name");
                        m_VersionControlData.info            = json.getString("info");
                        m_VersionControlData.update_url      = json.getString("update_url");
                        m_VersionControlData.update_type     = json.getInt("update_type");
                        m_VersionControlData.server_time     = json.getLong("server_time");
                        m_VersionControlData.process_time    = json.getLong("process_time");

                        myOnQuanevexConnectorCb.OnDownLoadNewVersion(m_VersionControlData);
                    }

                }

                // Reached after every reply that parses, including negative results, so each
                // exchange leaves one log line with its api name and message.
                String RESULT_MESSAGE = "";
                if( json.has("result_message")) RESULT_MESSAGE = json.getString("result_message");

                printDebugText( API + " " + RESULT_MESSAGE );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
