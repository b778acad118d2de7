// Stand-in for the Facebook SDK's Session (a sign-in service's client, served by no registry here).
// No account is signed in until a test's own call to signIn sets one; opening a session then
// succeeds, and without one it fails. Only the members this project calls are here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession = null;
	private static GraphUser account = null;
	private static List<GraphUser> friends = new ArrayList<GraphUser>();
	/** Callbacks of the UiLifecycleHelpers, told of every change of the active session. */
	static final List<StatusCallback> helperCallbacks = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;

	/** A test's own call: signs an account in, or out with null. */
	public static void signIn(GraphUser user, List<GraphUser> userFriends) {
		account = user;
		friends = userFriends;
		activeSession = null;
	}

	/** The signed-in account, read by the LoginButton stand-in. */
	public static GraphUser signedInUser() {
		return account;
	}

	static List<GraphUser> getFriends() {
		return friends;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Ignores allowLoginUI; the SDK returns null when it is false and no token is cached.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		final Session session = new Session();
		activeSession = session;
		session.state = (account != null) ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		final List<StatusCallback> told = new ArrayList<StatusCallback>(helperCallbacks);
		if (callback != null)
			told.add(callback);
		// As after the SDK's login screen, the callbacks hear of the new state later on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback cb : told)
					cb.call(session, session.state, null);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	/**
	 * Always false here; the SDK's completes a pending login.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
