// Stand-in for the game's servers (a game's server is not rebuilt here): one plain HTTP server on
// 127.0.0.1, ports 80, 30488 and 30288, for every host that stubs/hosts points at this machine.
// It routes by the API file name at the end of the path, keeps what it is sent in memory, and
// answers in the JSON shapes PlusConnector, its APServerConnect and QuanevexCenterConnector read.
// Gifts, notices, ads, shop items, more games, the current version and PubNative's ads come from
// stubs/seed.json.
// It also stands in for Twitter's account/settings and statuses/update, for the token pairs that a
// test's own call registered. Purchases count as unpaid unless a test's own call marked them paid.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

	private static final int[] PORTS = { 80, 30488, 30288 };
	private static GameServer instance = null;

	private final JSONObject seed;
	private final String publicKey;
	private int nextNo = 1;
	private final Map<String, String[]> accounts = new HashMap<>(); // userid -> password, uniqid
	private final Map<String, String> snsLinks = new HashMap<>(); // social_type:snsid -> uniqid
	private final Map<String, String> userData = new HashMap<>(); // uniqid \n key -> data
	private final Map<String, List<JSONObject>> logs = new HashMap<>(); // api -> requests
	private final Map<String, JSONObject> scores = new HashMap<>(); // board \n uniqid -> best entry
	private final List<JSONObject> mails = new ArrayList<>();
	private final List<JSONObject> talks = new ArrayList<>();
	private final Set<String> taken = new HashSet<>(); // gift/notice/ad entries logged by a user
	private final Set<String> paidOrders = new HashSet<>();
	private final Map<String, String[]> twitterTokens = new HashMap<>(); // token -> secret, consumer secret, name
	private final Map<String, Integer> centerLogins = new HashMap<>(); // uid -> login no

	private GameServer() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), StandardCharsets.UTF_8));
		publicKey = Base64.getEncoder().encodeToString(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
	}

	/** Starts the server once per process and returns it. */
	public static synchronized GameServer start() throws Exception {
		if (instance == null) {
			GameServer server = new GameServer();
			for (int port : PORTS) {
				final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
				Thread acceptor = new Thread(() -> {
					while (true) {
						try {
							Socket client = socket.accept();
							new Thread(() -> server.serve(client)).start();
						} catch (IOException e) {
							return;
						}
					}
				}, "GameServer:" + port);
				acceptor.setDaemon(true);
				acceptor.start();
			}
			instance = server;
		}
		return instance;
	}

	// ---- a test's own calls ----

	public synchronized void markOrderPaid(String orderId) {
		paidOrders.add(orderId);
	}

	public synchronized void registerTwitterToken(String consumerSecret, String token, String tokenSecret, String screenName) {
		twitterTokens.put(token, new String[] { tokenSecret, consumerSecret, screenName });
	}

	/** The requests recorded for one API (a log call, a tweet...). */
	public synchronized List<JSONObject> recorded(String api) {
		return new ArrayList<>(logs.getOrDefault(api, Collections.emptyList()));
	}

	// ---- HTTP ----

	private void serve(Socket client) {
		try (Socket s = client) {
			InputStream in = s.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				head.write(c);
				if (head.size() >= 4 && new String(head.toByteArray(), StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n"))
					break;
			}
			String[] lines = head.toString("ISO-8859-1").split("\r\n");
			String[] request = lines[0].split(" ");
			Map<String, String> headers = new HashMap<>();
			for (int i = 1; i < lines.length; i++) {
				int colon = lines[i].indexOf(':');
				if (colon > 0)
					headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
			}
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			int status = 200;
			String answer;
			try {
				answer = handle(request[0], request[1], headers, new String(body, StandardCharsets.UTF_8));
				if (answer == null) {
					status = 404;
					answer = "{\"result\":-1,\"result_message\":\"unknown api\"}";
				}
			} catch (TwitterRefusal e) {
				status = 401;
				answer = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
			}
			byte[] out = ascii(answer).getBytes(StandardCharsets.US_ASCII);
			byte[] header = ("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error")
					+ "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + out.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
			byte[] all = new byte[header.length + out.length];
			System.arraycopy(header, 0, all, 0, header.length);
			System.arraycopy(out, 0, all, header.length, out.length);
			// one write, so the connector's single available() read sees the whole answer
			s.getOutputStream().write(all);
			s.getOutputStream().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Non-ASCII characters go out as JSON escapes, so bytes and characters count alike. */
	private static String ascii(String text) {
		StringBuilder sb = new StringBuilder();
		for (char ch : text.toCharArray())
			sb.append(ch < 0x80 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
		return sb.toString();
	}

	private static class TwitterRefusal extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private synchronized String handle(String method, String target, Map<String, String> headers, String body) throws Exception {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		String query = q < 0 ? "" : target.substring(q + 1);
		String api = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/"))
			return "{\"status\":\"ok\"}";
		if (path.startsWith("/1.1/"))
			return twitter(method, path, query, headers, body);
		if (api.equals("native"))
			return new JSONObject().put("status", "ok").put("ads", seed.getJSONArray("pubnative_ads")).toString();
		if (api.equals("impression"))
			return "{\"status\":\"ok\"}";
		JSONObject in = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
		logs.computeIfAbsent(api, k -> new ArrayList<>()).add(in);
		long started = System.currentTimeMillis();
		JSONObject out = path.contains("/center/") ? center(api, in) : plus(api, in);
		if (out == null)
			return null;
		if (!path.contains("/center/") && !out.has("result"))
			stamp(out, 0, "ok", started);
		return out.toString();
	}

	private static JSONObject stamp(JSONObject out, int result, String message, long started) throws JSONException {
		return out.put("result", result).put("result_message", message)
				.put("server_time", System.currentTimeMillis() / 1000).put("process_time", System.currentTimeMillis() - started);
	}

	private static JSONObject fail(String message) throws JSONException {
		return stamp(new JSONObject(), -1, message, System.currentTimeMillis());
	}

	// ---- the plus API (PlusConnector and APServerConnect) ----

	private JSONObject plus(String api, JSONObject in) throws Exception {
		String uniqid = in.optString("uniqid");
		switch (api) {
		case "getUniqID.jsp":
			return new JSONObject().put("uniqid", "U" + (nextNo++));
		case "login.jsp": {
			String[] account = accounts.get(in.optString("userid"));
			if (account == null) {
				account = new String[] { in.optString("password"), uniqid.isEmpty() ? "U" + (nextNo++) : uniqid };
				accounts.put(in.optString("userid"), account);
			} else if (!account[0].equals(in.optString("password"))) {
				return fail("wrong password");
			}
			return new JSONObject().put("uniqid", account[1]);
		}
		case "bindSNS.jsp":
			snsLinks.put(in.optInt("social_type") + ":" + in.optString("snsid"), uniqid);
			return new JSONObject().put("uniqid", uniqid);
		case "verifyFriends.jsp": {
			JSONArray found = new JSONArray();
			for (String snsid : values(in.optJSONObject("friend_list"))) {
				String linked = snsLinks.get(in.optInt("social_type") + ":" + snsid);
				if (linked != null)
					found.put(new JSONObject().put("uniqid", linked).put("social_type", in.optInt("social_type")).put("social_id", snsid));
			}
			return new JSONObject().put("friend_list", found);
		}
		case "saveUserData.jsp":
			userData.put(uniqid + "\n" + in.optString("key"), in.optString("data"));
			return new JSONObject();
		case "loadUserData.jsp": {
			String data = userData.get(uniqid + "\n" + in.optString("key"));
			return data == null ? fail("no data") : new JSONObject().put("data", data);
		}
		case "getPublicKey.jsp":
			return new JSONObject().put("publickey", publicKey);
		case "logout.jsp":
		case "setToken.jsp":
		case "setPlayLog.jsp":
		case "setIAPLog.jsp":
		case "setAdView.jsp":
		case "setAdClick.jsp":
			return new JSONObject();
		case "postScore.jsp": {
			JSONObject entry = score("total", uniqid, in.optInt("point"), in);
			return new JSONObject().put("command", in.optString("command")).put("my_score", entry.getInt("score"))
					.put("my_worldrank", rank(board("total", null), uniqid));
		}
		case "getRankListSZ.jsp": {
			String local = in.optString("local");
			JSONObject ranking = ranking(board("total", local.isEmpty() || local.equalsIgnoreCase("all") ? null : local), in);
			stamp(ranking.put("local", local), 0, "ok", System.currentTimeMillis());
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
				gz.write(ranking.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new JSONObject().put("data", Base64.getEncoder().encodeToString(zipped.toByteArray()));
		}
		case "getFriendRankList.jsp": {
			List<JSONObject> friends = new ArrayList<>();
			List<String> ids = values(in.optJSONObject("friend_list"));
			for (JSONObject entry : board("total", null))
				if (ids.contains(entry.getString("uniqid")))
					friends.add(entry);
			return ranking(friends, in).put("local", in.optString("local"));
		}
		case "sendMail.jsp": {
			JSONObject mail = new JSONObject().put("mail_no", nextNo++).put("mail_type", 0).put("receiver", in.optString("reciver"));
			for (String key : new String[] { "sender_id", "sender_name", "title", "message" })
				mail.put(key, in.optString(key));
			mails.add(mail.put("item_id", in.optInt("item_id")).put("item_count", in.optInt("item_count")).put("deadline", ""));
			return stamp(new JSONObject(), 0, "mail sent", System.currentTimeMillis());
		}
		case "getMailList.jsp": {
			JSONArray list = new JSONArray();
			for (JSONObject mail : mails)
				if (mail.getString("receiver").equals(uniqid))
					list.put(mail);
			return new JSONObject().put("mail_list", list);
		}
		case "checkMail.jsp":
			for (JSONObject mail : mails)
				if (mail.getString("receiver").equals(uniqid) && mail.getInt("mail_no") == in.optInt("mail_no")) {
					mails.remove(mail);
					return new JSONObject();
				}
			return fail("no such mail");
		case "postTalk.jsp": {
			JSONObject talk = new JSONObject().put("talk_no", nextNo++).put("parent_no", in.optInt("parent_no"))
					.put("talk_type", in.optInt("type")).put("group_no", in.optInt("group_no")).put("user_id", uniqid)
					.put("user_name", in.optString("user_name")).put("user_photo", in.optString("user_photo"))
					.put("title", in.optString("title")).put("content", in.optString("content"))
					.put("write_date", ZonedDateTime.now(ZoneOffset.UTC).toString()).put("sub_count", 0).put("view_count", 0);
			talks.add(0, talk);
			return stamp(new JSONObject(), 0, "Your talk is posted.", System.currentTimeMillis());
		}
		case "getTalkList.jsp": {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject talk : talks)
				if ((in.optInt("type") == 0 || talk.getInt("talk_type") == in.optInt("type"))
						&& (in.optInt("group_no") == 0 || talk.getInt("group_no") == in.optInt("group_no")))
					found.add(talk);
			return new JSONObject().put("talk_list", new JSONArray(range(found, in)));
		}
		case "getGiftList.jsp":
			return new JSONObject().put("gift_list", untaken("gift_list", "gift_no", uniqid));
		case "setGiftLog.jsp":
			taken.add("gift_no:" + in.optInt("gift_no") + ":" + uniqid);
			return new JSONObject();
		case "getNoticeList.jsp":
			return new JSONObject().put("notice_list", untaken("notice_list", "notice_no", uniqid));
		case "setNoticeLog.jsp":
			taken.add("notice_no:" + in.optInt("notice_no") + ":" + uniqid);
			return new JSONObject();
		case "getAdList.jsp": {
			JSONArray ads = new JSONArray();
			for (JSONObject ad : list(seed.getJSONArray("ad_list")))
				if (!in.has("ad_type") || ad.getInt("ad_type") == in.getInt("ad_type"))
					ads.put(ad);
			return new JSONObject().put("ad_list", ads);
		}
		case "getShopItemList.jsp":
			return new JSONObject().put("item_list", seed.getJSONArray("item_list"));
		case "getMoreGameList.jsp":
			return new JSONObject().put("game_list", new JSONArray(range(list(seed.getJSONArray("game_list")), in)));
		case "checkUpdate.jsp":
			return new JSONObject(seed.getJSONObject("version").toString());
		case "checkIAPOrder.jsp":
		case "checkIAPPurchasedItem.jsp":
			return paidOrders.contains(in.optString("order_id")) ? new JSONObject() : fail("unpaid order");
		case "setIAPConsume.jsp":
			return paidOrders.remove(in.optString("order_id")) ? new JSONObject() : fail("unpaid order");
		default:
			return null;
		}
	}

	/** The string values of a friend list object, arrays flattened. */
	private static List<String> values(JSONObject list) throws JSONException {
		List<String> out = new ArrayList<>();
		if (list != null)
			for (java.util.Iterator<String> keys = list.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray array = list.optJSONArray(key);
				if (array == null)
					out.add(list.getString(key));
				else
					for (int i = 0; i < array.length(); i++)
						out.add(array.getString(i));
			}
		return out;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			out.add(array.getJSONObject(i));
		return out;
	}

	private JSONArray untaken(String seedList, String noKey, String user) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject entry : list(seed.getJSONArray(seedList)))
			if (!taken.contains(noKey + ":" + entry.getInt(noKey) + ":" + user))
				out.put(entry);
		return out;
	}

	/** range_min..range_max as list positions, the max excluded. */
	private static List<JSONObject> range(List<JSONObject> all, JSONObject in) {
		int from = Math.min(in.optInt("range_min", 0), all.size());
		int to = Math.min(in.optInt("range_max", all.size()), all.size());
		return from < to ? all.subList(from, to) : new ArrayList<>();
	}

	/** Keeps the best score of a user on a board. */
	private JSONObject score(String board, String user, int score, JSONObject in) throws JSONException {
		JSONObject entry = scores.get(board + "\n" + user);
		if (entry == null || entry.getInt("score") < score) {
			entry = new JSONObject().put("uniqid", user).put("name", in.optString("name")).put("country", in.optString("country"))
					.put("level", in.optInt("level")).put("score", score).put("info", in.optString("info"));
			scores.put(board + "\n" + user, entry);
		}
		return entry;
	}

	/** A board's entries, best first, of one country or (null) of all. */
	private List<JSONObject> board(String board, String country) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (Map.Entry<String, JSONObject> e : scores.entrySet())
			if (e.getKey().startsWith(board + "\n") && (country == null || e.getValue().getString("country").equalsIgnoreCase(country)))
				out.add(e.getValue());
		out.sort((a, b) -> b.optInt("score") - a.optInt("score"));
		return out;
	}

	private static int rank(List<JSONObject> board, String user) throws JSONException {
		for (int i = 0; i < board.size(); i++)
			if (board.get(i).getString("uniqid").equals(user))
				return i + 1;
		return 0;
	}

	private JSONObject ranking(List<JSONObject> board, JSONObject in) throws JSONException {
		String user = in.optString("uniqid");
		int myRank = rank(board, user);
		JSONArray rankList = new JSONArray();
		List<JSONObject> shown = range(board, in);
		for (JSONObject entry : shown)
			rankList.put(new JSONObject(entry.toString()).put("rank", board.indexOf(entry) + 1));
		return new JSONObject().put("my_rank", myRank).put("my_point", myRank == 0 ? 0 : board.get(myRank - 1).getInt("score"))
				.put("remaining_time", remainingSeconds(in.optInt("period"))).put("rank_list", rankList);
	}

	/** Seconds to the next reset of a ranking period (Period: HOUR 5, DAY 10, WEEK 20, MONTH 30, YEAR 40). */
	private static long remainingSeconds(int period) {
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		LocalDate today = now.toLocalDate();
		ZonedDateTime next;
		switch (period) {
		case 5:
			next = now.withMinute(0).withSecond(0).withNano(0).plusHours(1);
			break;
		case 20:
			next = today.plusDays(8 - today.getDayOfWeek().getValue()).atStartOfDay(ZoneOffset.UTC);
			break;
		case 30:
			next = today.withDayOfMonth(1).plusMonths(1).atStartOfDay(ZoneOffset.UTC);
			break;
		case 40:
			next = today.withDayOfYear(1).plusYears(1).atStartOfDay(ZoneOffset.UTC);
			break;
		default:
			next = today.plusDays(1).atStartOfDay(ZoneOffset.UTC);
		}
		return next.toEpochSecond() - now.toEpochSecond();
	}

	// ---- the game center API (QuanevexCenterConnector) ----

	private JSONObject center(String api, JSONObject in) throws Exception {
		String uid = in.optString("uid");
		switch (api) {
		case "doLogin.jsp":
		case "setToken.jsp": {
			Integer no = centerLogins.get(uid);
			if (no == null || api.equals("doLogin.jsp"))
				centerLogins.put(uid, no = nextNo++);
			return new JSONObject().put("m_no", no).put("m_ctime", System.currentTimeMillis() / 1000)
					.put("m_userindexcode", "IDX" + Math.abs(uid.hashCode())).put("m_result", "ok");
		}
		case "doLogout.jsp":
		case "doPlayLog.jsp":
		case "doIAPLog.jsp":
		case "doAdClicked.jsp":
			return new JSONObject().put("m_result", "ok");
		case "getAdForExitWindow.jsp":
			return centerAd(20);
		case "getAdForNewsBanner.jsp":
			return centerAd(10);
		case "getAdmobSetting.jsp":
			return centerAd(30);
		case "doVersionCheck.jsp": {
			JSONObject version = seed.getJSONObject("version");
			return new JSONObject().put("versioncode", version.getInt("version_code")).put("notice", version.getString("info"))
					.put("link", version.getString("update_url"));
		}
		case "getRank.jsp": {
			JSONArray rankList = new JSONArray();
			List<JSONObject> board = board("total", null);
			for (int i = 0; i < board.size(); i++)
				rankList.put(new JSONObject().put("rank", i + 1).put("country", board.get(i).getString("country"))
						.put("user", board.get(i).getString("uniqid")).put("score", board.get(i).getInt("score")));
			return new JSONObject().put("rank_list", rankList);
		}
		case "setRank.jsp":
		case "setRankStage.jsp": {
			String name = api.equals("setRank.jsp") ? "total" : "stage";
			JSONObject entry = score(name, uid, in.optInt("score"), in);
			return new JSONObject().put("user_rank", rank(board(name, null), uid)).put("user_score", entry.getInt("score"));
		}
		case "getGiftItem.jsp": {
			JSONArray gifts = untaken("gift_list", "gift_no", uid);
			if (gifts.length() == 0)
				return new JSONObject().put("m_result", "no gift");
			JSONObject gift = gifts.getJSONObject(0);
			return new JSONObject().put("no", gift.getInt("gift_no")).put("item_id", gift.getInt("item_id"))
					.put("item_count", gift.getInt("item_count")).put("info", gift.getString("message"));
		}
		case "setGiftItemLog.jsp":
			taken.add("gift_no:" + in.optInt("giftinfo_no") + ":" + uid);
			return new JSONObject().put("m_result", "ok");
		case "getNotice.jsp": {
			JSONArray notices = untaken("notice_list", "notice_no", uid);
			if (notices.length() == 0)
				return new JSONObject().put("m_result", "no notice");
			return new JSONObject().put("no", notices.getJSONObject(0).getInt("notice_no")).put("url",
					notices.getJSONObject(0).getString("link_url"));
		}
		case "setNoticeLog.jsp":
			taken.add("notice_no:" + in.optInt("notice_no") + ":" + uid);
			return new JSONObject().put("m_result", "ok");
		case "setRecommender19.jsp":
			return new JSONObject().put("m_result", in.optString("recommender").isEmpty() ? "no recommender" : "ok");
		default:
			return null;
		}
	}

	private JSONObject centerAd(int type) throws JSONException {
		for (JSONObject ad : list(seed.getJSONArray("ad_list")))
			if (ad.getInt("ad_type") == type)
				return new JSONObject().put("m_no", ad.getInt("ad_no")).put("m_banner_url", ad.getString("ad_banner_url"))
						.put("m_link_url", ad.getString("ad_link_url"));
		return new JSONObject().put("m_result", "no ad");
	}

	// ---- Twitter (account/settings and statuses/update), OAuth 1.0a HMAC-SHA1 checked ----

	private String twitter(String method, String path, String query, Map<String, String> headers, String body) throws Exception {
		Map<String, String> oauth = new TreeMap<>();
		String auth = headers.getOrDefault("authorization", "");
		for (String part : auth.replaceFirst("^OAuth ", "").split(",\\s*")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				oauth.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1).replace("\"", ""), "UTF-8"));
		}
		String[] account = twitterTokens.get(oauth.get("oauth_token"));
		if (account == null)
			throw new TwitterRefusal();
		List<String> params = new ArrayList<>();
		for (Map.Entry<String, String> e : oauth.entrySet())
			if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm"))
				params.add(encode(e.getKey()) + "=" + encode(e.getValue()));
		Map<String, String> form = new HashMap<>();
		for (String source : new String[] { query, headers.getOrDefault("content-type", "").contains("form") ? body : "" })
			for (String pair : source.split("&"))
				if (!pair.isEmpty()) {
					String[] kv = pair.split("=", 2);
					String key = URLDecoder.decode(kv[0], "UTF-8"), value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
					form.put(key, value);
					params.add(encode(key) + "=" + encode(value));
				}
		Collections.sort(params);
		// The base string is built from http and the Host header because this server is reached
		// over plain HTTP, while Twitter's real endpoints are signed against their https address.
		String base = method + "&" + encode("http://" + headers.get("host") + path) + "&" + encode(String.join("&", params));
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((encode(account[1]) + "&" + encode(account[0])).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		// A wrong signature gets the same code-89 token answer as an unknown token, whereas
		// Twitter answers a bad signature with code 32 (could not authenticate you).
		// oauth_timestamp and oauth_nonce are never checked here, while Twitter refuses a
		// timestamp far from its own clock.
		if (!signature.equals(oauth.get("oauth_signature")))
			throw new TwitterRefusal();
		// This returns fixed settings and takes only screen_name from the registered token,
		// whereas Twitter returns the signed-in account's own settings.
		if (path.endsWith("account/settings.json"))
			return new JSONObject().put("sleep_time", new JSONObject().put("enabled", false).put("start_time", "").put("end_time", ""))
					.put("geo_enabled", false).put("language", "en").put("always_use_https", false)
					.put("discoverable_by_email", false).put("screen_name", account[2]).put("allow_dms_from", "following").toString();
		if (path.endsWith("statuses/update.json")) {
			// The status has only a small counter id, text and created_at, with no id_str or user
			// object, and the same text is accepted twice. Twitter returns 64-bit ids with id_str
			// and the posting user, and refuses a duplicate status with code 187.
			JSONObject status = new JSONObject().put("id", nextNo++).put("text", form.get("status"))
					.put("created_at", DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
							.format(ZonedDateTime.now(ZoneOffset.UTC)));
			logs.computeIfAbsent("statuses/update", k -> new ArrayList<>()).add(status);
			return status.toString();
		}
		// Any other /1.1/ path returns null, which serve turns into a 404 with this server's plain
		// result body rather than Twitter's errors object.
		return null;
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
