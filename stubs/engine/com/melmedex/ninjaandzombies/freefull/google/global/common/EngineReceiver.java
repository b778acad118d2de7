// Stand-in for the game engine's receiving side of the connector (the engine is not part of this
// project): the launcher hands it to PlusConnector, and each result the connector reports is
// printed on one line. It does nothing else.
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import com.quanevex.PlusConnector.OnQuanevexConnectorCb;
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
import java.util.List;

public class EngineReceiver implements OnQuanevexConnectorCb {

	private static void print(String line) {
		System.out.println("Engine: " + line);
	}

	private static int count(List<?> list) {
		return list == null ? 0 : list.size();
	}

	@Override
	public void OnAdForExitWindow(ArrayList<AdData> adList) {
		print("OnAdForExitWindow " + count(adList) + " ads");
	}

	@Override
	public void OnAdForNewsBanner(ArrayList<AdData> adList) {
		print("OnAdForNewsBanner " + count(adList) + " ads");
	}

	@Override
	public void OnCheckActiveInternet(boolean isActive) {
		print("OnCheckActiveInternet " + isActive);
	}

	@Override
	public void OnDownLoadNewVersion(VersionControlData versionData) {
		print("OnDownLoadNewVersion version_code=" + versionData.version_code);
	}

	@Override
	public void OnFriendRankingList(ArrayList<RankingData> friendRankingList) {
		print("OnFriendRankingList " + count(friendRankingList) + " ranks");
	}

	@Override
	public void OnGetUniqID(String uniqID) {
		print("OnGetUniqID uniqid=" + uniqID);
	}

	@Override
	public void OnGiftList(ArrayList<GiftItemData> giftList) {
		print("OnGiftList " + count(giftList) + " gifts");
	}

	@Override
	public void OnGuestLogin() {
		print("OnGuestLogin");
	}

	@Override
	public void OnInit() {
		print("OnInit");
	}

	@Override
	public void OnLoadUserData(String data) {
		print("OnLoadUserData " + data);
	}

	@Override
	public void OnLogin(UserData userData) {
		print("OnLogin uniqid=" + userData.m_UniqID);
	}

	@Override
	public void OnLogout() {
		print("OnLogout");
	}

	@Override
	public void OnMailList(ArrayList<MailData> mailList) {
		print("OnMailList " + count(mailList) + " mails");
	}

	@Override
	public void OnMyRankInfo(String command, int myScore, int myWorldRank) {
		print("OnMyRankInfo " + command + " score=" + myScore + " rank=" + myWorldRank);
	}

	@Override
	public void OnNoticeList(ArrayList<NoticeInfoData> noticeList) {
		print("OnNoticeList " + count(noticeList) + " notices");
	}

	@Override
	public void OnPublicKey(String publicKey) {
		print("OnPublicKey " + publicKey);
	}

	@Override
	public void OnRankingList(String command, String local, ArrayList<RankingData> rankingList, int myRank, int myScore) {
		print("OnRankingList " + command + " " + local + " " + count(rankingList) + " ranks, rank=" + myRank + " score=" + myScore);
	}

	@Override
	public void OnRegisterDevice() {
		print("OnRegisterDevice");
	}

	@Override
	public void OnSendMailResult(int result, String resultMessage) {
		print("OnSendMailResult " + result + " " + resultMessage);
	}

	@Override
	public void OnShopItemList(ArrayList<ShopItem> shopItemList) {
		print("OnShopItemList " + count(shopItemList) + " items");
	}

	@Override
	public void OnTalkList(ArrayList<TalkData> talkList) {
		print("OnTalkList " + count(talkList) + " talks");
	}

	@Override
	public void OnVerifyFriends(ArrayList<VerifyFriendData> verifyFriendList) {
		print("OnVerifyFriends " + count(verifyFriendList) + " friends");
	}
}
