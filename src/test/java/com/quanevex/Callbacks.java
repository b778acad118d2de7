/*
 * Records each callback the connector makes, keyed by callback name, with its arguments kept as an
 * array. A test then reads an argument back with arg. A repeated callback overwrites the earlier
 * record, so only the latest call of each name is kept. The class implements both the main and the
 * talk callback interfaces, so one object can be registered for both.
 */
package com.quanevex;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The game's callbacks as a test hands them in: each call's arguments, by callback name. */
public class Callbacks implements PlusConnector.OnQuanevexConnectorCb, PlusConnector.OnQuanevexConnectorTalkCb {
	public final Map<String, Object[]> calls = new HashMap<String, Object[]>();

	private void got(String name, Object... args) {
		calls.put(name, args);
	}

	@SuppressWarnings("unchecked")
	public <T> T arg(String name, int i) {
		// Returns null when the callback never fired. The cast is unchecked, so asking for the
		// wrong type fails with ClassCastException where the caller assigns the result. An index
		// past the recorded arguments throws ArrayIndexOutOfBoundsException.
		return calls.containsKey(name) ? (T) calls.get(name)[i] : null;
	}

	public void OnAdForExitWindow(ArrayList<AdData> adList) { got("OnAdForExitWindow", adList); }
	public void OnAdForNewsBanner(ArrayList<AdData> adList) { got("OnAdForNewsBanner", adList); }
	public void OnCheckActiveInternet(boolean isActive) { got("OnCheckActiveInternet", isActive); }
	public void OnDownLoadNewVersion(VersionControlData versionData) { got("OnDownLoadNewVersion", versionData); }
	public void OnFriendRankingList(ArrayList<RankingData> list) { got("OnFriendRankingList", list); }
	public void OnGetUniqID(String uniqID) { got("OnGetUniqID", uniqID); }
	public void OnGiftList(ArrayList<GiftItemData> giftList) { got("OnGiftList", giftList); }
	/**
	 * Callbacks without arguments record an empty array, so calls.containsKey still tells whether
	 * they fired.
	 */
	public void OnGuestLogin() { got("OnGuestLogin"); }
	public void OnInit() { got("OnInit"); }
	public void OnLoadUserData(String data) { got("OnLoadUserData", data); }
	/**
	 * Only the user's unique id is kept, not the UserData, so arg("OnLogin", 0) is a String.
	 */
	public void OnLogin(UserData userData) { got("OnLogin", userData.m_UniqID); }
	public void OnLogout() { got("OnLogout"); }
	public void OnMailList(ArrayList<MailData> mailList) { got("OnMailList", mailList); }
	public void OnMyRankInfo(String command, int myScore, int myWorldRank) { got("OnMyRankInfo", command, myScore, myWorldRank); }
	public void OnNoticeList(ArrayList<NoticeInfoData> noticeList) { got("OnNoticeList", noticeList); }
	public void OnPublicKey(String publicKey) { got("OnPublicKey", publicKey); }
	public void OnRankingList(String command, String local, ArrayList<RankingData> list, int myRank, int myScore) { got("OnRankingList", command, local, list, myRank, myScore); }
	public void OnRegisterDevice() { got("OnRegisterDevice"); }
	public void OnSendMailResult(int result, String resultMessage) { got("OnSendMailResult", result, resultMessage); }
	public void OnShopItemList(ArrayList<ShopItem> shopItemList) { got("OnShopItemList", shopItemList); }
	public void OnTalkList(ArrayList<TalkData> talkList) { got("OnTalkList", talkList); }
	public void OnVerifyFriends(ArrayList<VerifyFriendData> list) { got("OnVerifyFriends", list); }
	public void OnTalkSendResult(boolean RESULT, String MESSAGE) { got("OnTalkSendResult", RESULT, MESSAGE); }
}
