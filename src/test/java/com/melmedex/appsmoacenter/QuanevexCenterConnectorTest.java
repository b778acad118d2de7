/*
 * Drives one connector through a whole session against the in-process stub game server. The
 * session covers init and login, push token, play and purchase logs, ad and version fetches,
 * rankings, gifts, notices, recommendation and logout. Where a call sends data, the test reads
 * back the request the server recorded for that API; where it fetches, it checks the fields the
 * connector filled.
 */
package com.melmedex.appsmoacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class QuanevexCenterConnectorTest {

	/**
	 * Returns the latest request recorded for api. If none was recorded, get(-1) throws and the
	 * test fails.
	 */
	private static JSONObject last(GameServer server, String api) {
		List<JSONObject> got = server.recorded(api);
		return got.get(got.size() - 1);
	}

	@Test
	public void gameCenterJobsRunThroughTheServer() throws Exception {
		GameServer server = GameServer.start();
		QuanevexCenterConnector center = new QuanevexCenterConnector(RuntimeEnvironment.getApplication());
		center.setAppid("7");
		center.setAppVersionCode(1);
		center.doInit();
		// nanoTime makes the user id different on each run.
		center.setUserID("center" + System.nanoTime());

		center.serverLogin();
		assertTrue(center.m_login_ctime > 0);
		assertTrue(center.getUserIndexCode().startsWith("IDX"));
		center.setToken("push-token");
		assertEquals("push-token", last(server, "setToken.jsp").getString("token"));
		center.serverPlayLog("1.0", "story", 3, 60, 10, 100, 2, 5, 1, "clear", 0, "play-info");
		assertEquals("play-info", last(server, "doPlayLog.jsp").getString("info"));
		center.serverIAPLog("gems", "0.99", "done", "iap-info");
		assertEquals("iap-info", last(server, "doIAPLog.jsp").getString("info"));

		center.getAdBannerForExitWindow();
		center.getAdBannerForNewsBanner();
		center.getAdmobSetting();
		assertEquals(21, center.m_ExitWinAD_no);
		assertEquals("http://www.connector.example/ad/news", center.m_NewsAD_link_url);
		assertEquals(31, center.m_ADmob_no);
		center.setAdBannerClick(21);
		assertEquals(21, last(server, "doAdClicked.jsp").getInt("no"));

		center.doVersionCheck();
		assertFalse(center.isThisNewVersion());
		assertEquals("http://www.connector.example/update", center.getNewVersionLink());

		assertTrue(center.getRankingUrl("month", "total").startsWith("http://www.gamecenter.example:30288/center/jsp/m/v3/getRankInParam7.jsp?appid=7"));
		assertTrue(center.getStageRankingUrl("month", "stage").contains("getStageRankInParam7.jsp?"));
		// Sending 200 after 300 still reports 300, so the higher total is the one kept.
		center.setRankingTotal("month", "total", 300);
		center.setRankingTotal("month", "total", 200);
		assertEquals(300, center.getMyScore());
		assertTrue(center.getMyRank() >= 1);
		// The stage ranking reports its own score, 40, not the 300 total.
		center.setRankingStage("month", "stage", 40);
		assertEquals(40, center.getMyScore());
		assertTrue(new JSONObject(center.getRankingList()).getJSONArray("rank_list").length() >= 1);

		// The first fetch gives gift 1. Logging it clears the cached gift, and the next fetch
		// gives gift 2.
		center.getGiftItem();
		assertEquals(1, QuanevexCenterConnector.m_GiftData.m_No);
		center.setGiftItemLog(1);
		assertNull(QuanevexCenterConnector.m_GiftData);
		center.getGiftItem();
		assertEquals(2, QuanevexCenterConnector.m_GiftData.m_No);

		center.getNotice();
		assertEquals(1, QuanevexCenterConnector.m_NoticeData.m_No);
		// Logging notice 1 makes the next fetch return notice 2.
		center.setNoticeLog(1);
		center.getNotice();
		assertEquals(2, QuanevexCenterConnector.m_NoticeData.m_No);

		center.sendRecommendation("friend-code");
		// The server's answer to the recommendation shows up as a toast.
		assertEquals("Result : ok", ShadowToast.getTextOfLatestToast());
		center.serverLogout();
		assertEquals(1, server.recorded("doLogout.jsp").size());
	}
}
