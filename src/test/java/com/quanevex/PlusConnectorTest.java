/*
 * Tests the connector's client calls against a GameServer that is started before each test,
 * checking two things: the arguments handed to the registered Callbacks object and the request
 * bodies the server recorded. setUp builds a fresh connector with a time-based id, then attaches a
 * Callbacks instance whose calls map each test reads by callback name. Tests that need a second
 * player, such as those for login, ranking and mail, build another connector the same way so the
 * ids differ. Most assertions read a callback straight after the call that triggers it, so they
 * need the result delivered before the call returns; only the large-save test also drains the main
 * looper and waits for a later delivery.
 */
package com.quanevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.GiftItemData;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.data.NoticeInfoData;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.data.ShopItem;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.data.VerifyFriendData;
import com.quanevex.plus.data.VersionControlData;
import com.quanevex.util.EnvironmentSaveData;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlusConnectorTest {
	/**
	 * Started again in setUp; recorded(api) gives the JSON bodies the server received for one
	 * endpoint in arrival order, and last() reads the newest of them.
	 */
	private GameServer server;
	/**
	 * Its calls map keeps only the latest arguments per callback name, so a repeated callback
	 * replaces the earlier entry; the two OnGetUniqID reads and the loadUserData wait loop both
	 * depend on this.
	 */
	private Callbacks cb;
	private PlusConnector con;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		// The nanoTime suffix keeps ids apart between tests, so saved data, scores, mails and
		// logins of one test cannot match another's.
		con = connector("U" + System.nanoTime());
		cb = callbacks(con);
	}

	/**
	 * Registers a throwaway Callbacks before doInit so the init step has a listener, then sets the
	 * id; a caller that wants to read results must attach its own object through callbacks().
	 */
	static PlusConnector connector(String uniqid) {
		PlusConnector con = new PlusConnector(RuntimeEnvironment.getApplication());
		con.setOnQuanevexConnectorCb(new Callbacks());
		con.doInit();
		con.setUniqID(uniqid);
		return con;
	}

	/**
	 * Replaces the connector's current listener, so from then on only the returned instance sees
	 * results.
	 */
	private static Callbacks callbacks(PlusConnector con) {
		Callbacks cb = new Callbacks();
		con.setOnQuanevexConnectorCb(cb);
		return cb;
	}

	private static String name(List<RankingData> list, int i) {
		return list.get(i).name;
	}

	@Test
	public void initReadsTheDeviceAndChecksTheNetwork() {
		// doInit runs a second time here (setUp already ran it) so that the newly attached cb
		// records OnInit.
		con.doInit();
		assertNotNull(cb.calls.get("OnInit"));
		assertEquals(PlusDefine.APLUS_STATE.INIT, con.getState());
		assertEquals(2, con.getDeviceLanguage().length());
		assertEquals(2, con.getDeviceCountry().length());
		assertTrue(con.isNetworkOnline());
		assertTrue(con.hasActiveInternetConnection());
		assertTrue(con.checkActiveInternet());
		// checkActiveInternet reports true in two ways: it returns true and it also passes true to
		// OnCheckActiveInternet.
		assertEquals(true, cb.arg("OnCheckActiveInternet", 0));
		String udid = con.AC_getUDID();
		// The UDID must be at least 16 lowercase hex digits, and the next assertion requires the
		// same value from a second call.
		assertTrue(udid.matches("[0-9a-f]{16,}"));
		assertEquals(udid, con.AC_getUDID());
	}

	@Test
	public void offlineDeviceFailsTheInternetChecks() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network in the Robolectric shadow makes all three checks fail, and
		// the callback must not fire at all, not even with false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(con.isNetworkOnline());
		assertFalse(con.hasActiveInternetConnection());
		assertFalse(con.checkActiveInternet());
		assertNull(cb.calls.get("OnCheckActiveInternet"));
	}

	@Test
	public void uniqIdLoginLogoutAndSnsBinding() {
		con.getUniqID("uniq", "key", "a@b.example");
		String first = cb.arg("OnGetUniqID", 0);
		// Two requests with identical arguments must yield two different ids.
		con.getUniqID("uniq", "key", "a@b.example");
		assertNotEquals(first, cb.arg("OnGetUniqID", 0));

		String user = "player" + System.nanoTime();
		con.setUniqID(first);
		con.login("login", first, "secret-1", user);
		assertEquals(first, cb.arg("OnLogin", 0));
		PlusConnector other = connector("other" + System.nanoTime());
		Callbacks otherCb = callbacks(other);
		// A second device that logs in with the same user and password receives the first device's
		// id, not its own.
		other.login("login", other.getUniqID(), "secret-1", user);
		assertEquals(first, otherCb.arg("OnLogin", 0));

		con.logout("logout", first);
		assertNotNull(cb.calls.get("OnLogout"));

		con.bindSNS("bind", 1, "fb-" + user, first);
		ArrayList<VerifyFriendData> found = new ArrayList<VerifyFriendData>();
		// JSONObject.put declares JSONException; wrapping it in AssertionError lets the test
		// method avoid a throws clause.
		try {
			con.getVerifyFriends("verify", 1, new JSONObject().put("ids", new org.json.JSONArray().put("fb-" + user).put("fb-nobody")));
			found = cb.arg("OnVerifyFriends", 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Of the two ids sent for verification, only the bound one comes back, and it maps to the
		// id it was bound to.
		assertEquals(1, found.size());
		assertEquals(first, found.get(0).uniqid);
	}

	@Test
	public void loginWithAWrongPasswordKeepsTheOldId() {
		String user = "player" + System.nanoTime();
		con.login("login", con.getUniqID(), "right-pass", user);
		PlusConnector other = connector("other" + System.nanoTime());
		Callbacks otherCb = callbacks(other);
		String before = other.getUniqID();
		other.login("login", before, "wrong-pass", user);
		// A wrong password hands back the caller's own id unchanged.
		assertEquals(before, otherCb.arg("OnLogin", 0));
	}

	@Test
	public void loadUserDataReturnsWhatWasSaved() {
		con.saveUserData("save", con.getUniqID(), "progress", "{\"stage\":7}");
		con.loadUserData("load", con.getUniqID(), "progress");
		assertEquals("{\"stage\":7}", cb.arg("OnLoadUserData", 0));
	}

	@Test
	public void loadUserDataHandsOnALargeSaveWholeFromTheCallAndFromItsTask() throws Exception {
		StringBuilder big = new StringBuilder();
		// 20000 entries of the form stageN plus a comma give roughly 200k characters, which checks
		// that a large value is not truncated.
		for (int i = 0; i < 20000; i++)
			big.append("stage").append(i).append(',');
		con.saveUserData("save", con.getUniqID(), "progress", big.toString());
		con.loadUserData("load", con.getUniqID(), "progress");
		assertTrue(big.toString().equals(cb.arg("OnLoadUserData", 0)));
		// Removing the first delivery lets the loop below detect the later delivery from the
		// background task.
		cb.calls.remove("OnLoadUserData");
		// Idles the main looper and sleeps 10 ms, up to 400 times, which caps the wait at about
		// four seconds plus the time spent idling.
		for (int i = 0; i < 400 && cb.calls.get("OnLoadUserData") == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(big.toString().equals(cb.arg("OnLoadUserData", 0)));
	}

	@Test
	public void loadUserDataOfAnUnsavedKeyHandsNothing() {
		con.loadUserData("load", con.getUniqID(), "never-saved");
		// A key that was never saved produces no callback at all, rather than an empty value.
		assertNull(cb.calls.get("OnLoadUserData"));
	}

	@Test
	public void publicKeyAndLogsReachTheServer() throws Exception {
		con.getPublicKey();
		String key = cb.arg("OnPublicKey", 0);
		// generatePublic throws unless the text is Base64 of an X.509-encoded RSA public key, and
		// that exception fails the test.
		KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));

		con.setToken("token", "push-token-" + con.getUniqID());
		con.setPlayLog("play", 1, 2, 3, 4, new JSONObject().put("stage", 5));
		con.setIAPLog("iap", "gems", "0.99", 1, "info-" + con.getUniqID());
		// These logging calls are checked through the server: the last recorded body for each
		// endpoint must carry the sent value, and jsondata holds the JSONObject serialized as a
		// string.
		assertEquals("push-token-" + con.getUniqID(), last("setToken.jsp").getString("token"));
		assertEquals("{\"stage\":5}", last("setPlayLog.jsp").getString("jsondata"));
		assertEquals("info-" + con.getUniqID(), last("setIAPLog.jsp").getString("info"));
	}

	private JSONObject last(String api) {
		List<JSONObject> got = server.recorded(api);
		// Throws IndexOutOfBoundsException when the endpoint was never called, because the index
		// becomes -1.
		return got.get(got.size() - 1);
	}

	/**
	 * Runs the order check first and then the purchased-item check, both with the same arguments,
	 * and returns their results in that order.
	 */
	private boolean[] iap(String order) {
		return new boolean[] {
				con.setIAPOrderCheck("order", order, "sig", "token", "0", "pkg", "gems", "", "{}", "{}", "sig"),
				con.checkIAPPurchasedItem("check", order, "sig", "token", "0", "pkg", "gems", "", "{}", "{}", "sig") };
	}

	@Test
	public void purchasesCountOnlyWhenPaid() {
		String order = "GPA." + System.nanoTime();
		boolean[] unpaid = iap(order);
		assertFalse(unpaid[0]);
		assertFalse(unpaid[1]);
		// Before markOrderPaid, all three purchase calls return false.
		assertFalse(con.setIAPConsume("consume", order, "sig", "token", "0", "pkg", "gems", "", "{}", "{}", "sig"));

		server.markOrderPaid(order);
		boolean[] paid = iap(order);
		assertTrue(paid[0]);
		assertTrue(paid[1]);
		assertTrue(con.setIAPConsume("consume", order, "sig", "token", "0", "pkg", "gems", "", "{}", "{}", "sig"));
		// After payment, consuming succeeds once; a second consume of the same order returns
		// false.
		assertFalse(con.setIAPConsume("consume", order, "sig", "token", "0", "pkg", "gems", "", "{}", "{}", "sig"));
	}

	@Test
	public void adsOfEachKindAndPubNative() throws Exception {
		con.getAdForExitWindow("exit");
		ArrayList<AdData> exit = cb.arg("OnAdForExitWindow", 0);
		assertEquals(1, exit.size());
		// The exit-window list holds one ad of type 20, and the news banner's first ad has type
		// 10.
		assertEquals(20, exit.get(0).ad_type);
		con.getAdForNewsBanner("news");
		assertEquals(10, ((ArrayList<AdData>) cb.arg("OnAdForNewsBanner", 0)).get(0).ad_type);
		con.getAdmobList("admob");
		assertEquals("admob-unit-1", con.getADmobList().get(0).admob_key);

		con.setAdView("view", 21);
		assertEquals(21, last("setAdView.jsp").getInt("ad_no"));
		con.setAdClick("click", 21);
		assertEquals(21, last("setAdClick.jsp").getInt("ad_no"));

		// The returned ad JSON supplies the impression_url that is passed straight back to report
		// the impression.
		JSONObject ad = con.getPubNativeAd("pn", "app token", 80, 80);
		assertEquals("http://api.pubnative.net/click/1", ad.getString("click_url"));
		assertNotNull(con.setPubNativeAdImpression("pn", ad.getString("impression_url")));
	}

	@Test
	public void rankingListsScoresInOrderWithTheResetTime() throws Exception {
		PlusConnector low = connector("low" + System.nanoTime());
		low.postScore("score", 10, "", 100, 1, "Low", "", "");
		con.postScore("score", 10, "", 250, 3, "High", "", "");
		// The score just posted, 250, comes back as argument 1 of OnMyRankInfo.
		assertEquals(250, (int) cb.<Integer>arg("OnMyRankInfo", 1));

		con.getRankingList("rank", "all", 10, "", 0, 1000);
		ArrayList<RankingData> list = con.getRankingList();
		int high = -1, lowAt = -1;
		// The test finds both players by id instead of by fixed index, so any other entries in the
		// list do not break it.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).uniqid.equals(con.getUniqID())) high = i;
			if (list.get(i).uniqid.equals(low.getUniqID())) lowAt = i;
		}
		assertTrue(high >= 0 && high < lowAt);
		assertEquals("High", name(list, high));
		// Rank is the 1-based list position: an entry at index 0 has rank 1, and the same number
		// arrives as argument 3 of OnRankingList.
		assertEquals(high + 1, list.get(high).rank);
		assertEquals(high + 1, (int) cb.<Integer>arg("OnRankingList", 3));
		// The remaining time is in seconds and must fall within one day, in the range 1 to 86400.
		assertTrue(con.getRemainingRankTime() > 0 && con.getRemainingRankTime() <= 86400);

		con.getRankingListOfLocal("local", 10, "", 0, 1000);
		// The local ranking reports the device country as argument 1.
		assertEquals(con.getDeviceCountry(), cb.arg("OnRankingList", 1));
		assertTrue(con.getRankingList().size() >= 2);

		con.getFriendRankingList("friends", "all", 10, "", new JSONObject().put("friends",
				new org.json.JSONArray().put(low.getUniqID())), 0, 10);
		ArrayList<RankingData> friends = cb.arg("OnFriendRankingList", 0);
		// With a friends list holding only the low scorer's id, only that player comes back.
		assertEquals(1, friends.size());
		assertEquals("Low", name(friends, 0));
	}

	@Test
	public void giftsAndNoticesGoOnceLogged() {
		con.getGiftItemList("gift");
		assertEquals(2, ((ArrayList<GiftItemData>) cb.arg("OnGiftList", 0)).size());
		con.setGiftItemLog("gift", 1);
		// Logging gift 1 drops it from the local list at once, and the refetch that follows starts
		// at gift 2, so the server leaves out logged gifts as well.
		assertEquals(1, con.getGiftList().size());
		con.getGiftItemList("gift");
		assertEquals(2, con.getGiftList().get(0).gift_no);

		con.getNoticeList("notice");
		assertEquals(2, ((ArrayList<NoticeInfoData>) cb.arg("OnNoticeList", 0)).size());
		assertTrue(con.getNoticeListInJson("notice").contains("notice_list"));
		con.setNoticeLog("notice", 2, 0);
		// Notices follow the same rule: after notice 2 is logged, only notice 1 remains, both
		// locally and after a refetch.
		assertEquals(1, con.getNoticeList().size());
		con.getNoticeList("notice");
		assertEquals(1, con.getNoticeList().get(0).notice_no);
	}

	@Test
	public void mailReachesItsReceiverAndIsRemovedWhenChecked() {
		PlusConnector receiver = connector("rcv" + System.nanoTime());
		con.sendMail("mail", con.getUniqID(), "Ninja", receiver.getUniqID(), "Hi", "A gift for you", 101, 2);
		// A result code of 0 is what this test expects from a successful send.
		assertEquals(0, (int) cb.<Integer>arg("OnSendMailResult", 0));

		receiver.getMailList("mail");
		ArrayList<MailData> mails = receiver.getMailList();
		assertEquals(1, mails.size());
		assertEquals("A gift for you", mails.get(0).message);
		assertEquals(2, mails.get(0).item_count);

		receiver.checkMail("check", mails.get(0).mail_no);
		// checkMail removes the mail from the local list, and the refetch that follows shows the
		// server no longer lists it.
		assertEquals(0, receiver.getMailList().size());
		receiver.getMailList("mail");
		assertEquals(0, receiver.getMailList().size());
	}

	@Test
	public void shopListsItsItems() {
		con.getShopItemList("shop", 0);
		ArrayList<ShopItem> items = cb.arg("OnShopItemList", 0);
		assertEquals(2, items.size());
		assertEquals(500, items.get(1).item_price);
		assertEquals(items, con.getShopItemList());
	}

	@Test
	public void postedTalkIsListed() {
		// Talk results go through a separate listener, so cb must also be registered here to
		// receive OnTalkSendResult and OnTalkList.
		con.setOnQuanevexConnectorTalkCb(cb);
		String text = "Talk " + System.nanoTime();
		con.postTalk("talk", 30, 0, 0, "Ninja", "", "", text, 111);
		assertEquals(true, cb.arg("OnTalkSendResult", 0));

		con.getTalkList("talk", 0, 0, 0, 20);
		ArrayList<TalkData> talks = cb.arg("OnTalkList", 0);
		// The talk just posted must be first in the list, so the newest talk is listed first.
		assertEquals(text, talks.get(0).content);
		assertEquals("Ninja", talks.get(0).user_name);
		assertEquals(talks, con.getTalkList());
	}

	@Test
	public void versionCheckFindsTheNewVersion() {
		con.setAppVersionCode(1);
		con.checkUpdate("update");
		VersionControlData version = cb.arg("OnDownLoadNewVersion", 0);
		assertEquals(2, version.version_code);
		// The server offers version code 2, so isThisNewVersion is false while the app reports
		// version 1 and true once it reports version 2.
		assertFalse(con.isThisNewVersion());
		con.setAppVersionCode(2);
		assertTrue(con.isThisNewVersion());

		EnvironmentSaveData env = new EnvironmentSaveData();
		env.m_DoUpdateNewVersion = true;
		// setUpdateNewVersion copies the code and link from the server data, and
		// updateNewVersionDone clears the pending-update flag.
		env.setUpdateNewVersion(version);
		assertEquals(2, env.m_NewVersionCode);
		assertEquals("http://www.connector.example/update", env.m_NewVersionLink);
		env.updateNewVersionDone();
		assertFalse(env.m_DoUpdateNewVersion);
		assertEquals("A new version is out", env.m_NewVersionMessage);
	}
}
