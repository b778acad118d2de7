/*
 * Checks TwitterUtils against the stub server, which accepts one registered token and secret pair
 * set up before each test. A pair counts as authenticated only when both parts match, whether
 * passed directly or read from the "oauth_token" and "oauth_token_secret" preferences. A tweet
 * sent with stored credentials must reach the server's statuses/update record unchanged.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterUtilsTest {
	private GameServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		server.registerTwitterToken("YOUR_CONSUMER_SECRET", "token-1", "secret-1", "ninja");
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("twitter", Context.MODE_PRIVATE);
	}

	@Test
	public void registeredTokenPairIsAuthenticatedAndTweets() throws Exception {
		prefs.edit().putString("oauth_token", "token-1").putString("oauth_token_secret", "secret-1").commit();
		assertTrue(TwitterUtils.isAuthenticated(prefs));
		assertTrue(TwitterUtils.isAuthenticated("token-1", "secret-1"));

		// The & in the text must arrive unchanged in the recorded request.
		TwitterUtils.sendTweet(prefs, "I beat 100 zombies & a boss!");
		List<JSONObject> tweets = server.recorded("statuses/update");
		assertEquals("I beat 100 zombies & a boss!", tweets.get(tweets.size() - 1).getString("text"));
	}

	@Test
	public void unknownTokenOrWrongSecretIsRefused() {
		assertFalse(TwitterUtils.isAuthenticated("token-1", "wrong-secret"));
		assertFalse(TwitterUtils.isAuthenticated("unknown-token", "secret-1"));
		// This test stores no token in prefs, so the preference check is refused.
		assertFalse(TwitterUtils.isAuthenticated(prefs));
	}
}
