/*
 * Verifies and uses Twitter credentials through twitter4j. Each call builds a fresh client from an
 * access token, read from SharedPreferences or passed in, and caches nothing. The checks report
 * failure as false, while sendTweet lets errors reach the caller.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common.twitter;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils {


	/**
	 * Any exception while building the client, or a TwitterException from the probe call, yields
	 * false.
	 */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		boolean authenticated=false;
		Twitter twitter=null;
		try {
			String token = prefs.getString("oauth_token", "");
			String secret = prefs.getString("oauth_token_secret", "");

			AccessToken accessToken = new AccessToken(token, secret);
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
			twitter.setOAuthAccessToken(accessToken);
			
		}catch(Exception e) {
			return authenticated;
		}
	
		// Every failure above has already returned, so twitter is non-null here and the probe
		// always runs.
		if(twitter!=null) {
			try {
				// Fails when the stored credentials are no longer valid
				twitter.getAccountSettings();
				
			} catch (TwitterException e) {
				return authenticated;
			}
		}
		return true;
	}
	
	/**
	 * Same check as the preferences overload, with the token pair supplied directly.
	 */
	public static boolean isAuthenticated(String TOKEN,String TOKEN_SECRET) {
		boolean authenticated=false;
		Twitter twitter=null;
		try {
			AccessToken accessToken = new AccessToken(TOKEN, TOKEN_SECRET);
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
			twitter.setOAuthAccessToken(accessToken);
			
		}catch(Exception e) {
			return authenticated;
		}
	
		if(twitter!=null) {
			try {
				// Fails when the given credentials are no longer valid
				twitter.getAccountSettings();
				
			} catch (TwitterException e) {
				return authenticated;
			}
		}
		return true;
	}

	/**
	 * Reads the same preference keys as isAuthenticated and catches nothing, so invalid
	 * credentials or network errors propagate.
	 */
	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken accessToken = new AccessToken(token, secret);

		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(accessToken);
		twitter.updateStatus(msg);
	}
}
