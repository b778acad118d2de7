/*
 * Tests the login screen's guest, id-and-password and Facebook flows, and the friend picker it
 * opens. setUp resets the static state that ACLoginActivity reads when it is created: fresh user
 * data carrying the connector's id, no signed-in user, check-login mode off, and a Session with no
 * user and no friends. Without that reset, state left by one test would reach the next one's
 * screen.
 */
package com.quanevex.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.melmedex.ninjaandzombies.freefull.google.global.common.NinjaAndZombies;
import com.quanevex.PickFriendsActivity;
import com.quanevex.PlusDefine;
import com.quanevex.R;
import com.quanevex.plus.data.UserData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		Robolectric.buildActivity(NinjaAndZombies.class).setup();
		ACLoginActivity.m_userData = new UserData();
		ACLoginActivity.m_userData.m_UniqID = ACLoginActivity.AMCon.getUniqID();
		ACLoginActivity.m_user = null;
		ACLoginActivity.m_DoCheckLogin = false;
		Session.signIn(null, new ArrayList<GraphUser>());
	}

	/**
	 * Builds a minimal GraphUser that answers only its id and name.
	 */
	static GraphUser user(final String id, final String name) {
		return new GraphUser() {
			public String getId() { return id; }
			public String getName() { return name; }
		};
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void assertGuest(ACLoginActivity screen) {
		assertEquals("Your guest id is", text(screen, R.id.textView_Welcome));
		assertEquals("[" + ACLoginActivity.m_userData.m_UniqID + "]", text(screen, R.id.TextView_GuestID));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.LinearLayout_LoginPan).getVisibility());
		assertEquals(PlusDefine.CONNECTED_LOGIN_SERVICE.GUEST, ACLoginActivity.AMCon.m_UserData.m_ConnectedLoginService);
	}

	/**
	 * Fills both fields, touches the login button, and returns the latest toast text, which is how
	 * the screen reports refusals.
	 */
	private static String login(ACLoginActivity screen, String id, String password) {
		((EditText) screen.findViewById(R.id.editText_UserId)).setText(id);
		((EditText) screen.findViewById(R.id.editText_UserPassword)).setText(password);
		ListScreensTest.touch(screen.findViewById(R.id.imageView_Login));
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Captures everything printed while run executes; System.out is restored in finally even if
	 * run throws.
	 */
	private static String printedBy(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void guestLogsInWithAValidIdAndPasswordAndTheEngineReceivesIt() throws Exception {
		ACLoginActivity screen = Robolectric.buildActivity(ACLoginActivity.class).setup().get();
		assertGuest(screen);

		String userId = "ninja" + System.nanoTime();
		int before = server.recorded("login.jsp").size();
		// Debug mode makes the connector print its callbacks, so the captured output can show
		// OnLogin with the new id and no ERROR line; it is switched off again straight after.
		ACLoginActivity.AMCon.setDebugMode(true);
		String printed = printedBy(() -> login(screen, userId, "password1"));
		ACLoginActivity.AMCon.setDebugMode(false);
		assertEquals(before + 1, server.recorded("login.jsp").size());
		assertEquals(userId, server.recorded("login.jsp").get(before).getString("userid"));
		// After login the screen's user data and the connector hold the same id.
		assertEquals(ACLoginActivity.m_userData.m_UniqID, ACLoginActivity.AMCon.getUniqID());
		assertTrue(printed, printed.contains("OnLogin uniqid=" + ACLoginActivity.AMCon.getUniqID()));
		assertFalse(printed, printed.contains("ERROR"));
	}

	@Test
	public void shortOrMissingIdAndPasswordAreRefused() {
		ACLoginActivity screen = Robolectric.buildActivity(ACLoginActivity.class).setup().get();
		int before = server.recorded("login.jsp").size();
		// Each field is checked in turn: id presence, then id length, then password presence, then
		// password length. "ninja" (5 characters) and "pass" (4) are refused, while 9-character
		// values pass, and no refused attempt sends a request.
		assertEquals("Input user id please", login(screen, "", "password1"));
		assertEquals("Input correct user id please", login(screen, "ninja", "password1"));
		assertEquals("Input user password please", login(screen, "ninja1234", ""));
		assertEquals("Input correct user password please", login(screen, "ninja1234", "pass"));
		assertEquals(before, server.recorded("login.jsp").size());
	}

	@Test
	public void facebookLoginShowsTheUserAndCopiesItToTheConnector() {
		Session.signIn(user("1001", "Hattori Hanzo"), new ArrayList<GraphUser>());
		ACLoginActivity screen = Robolectric.buildActivity(ACLoginActivity.class).setup().get();
		screen.findViewById(R.id.button_facebooklogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("You are connected with Facebook", text(screen, R.id.textView_Welcome));
		assertEquals("Hattori Hanzo", text(screen, R.id.TextView_GuestID));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.LinearLayout_FacebookPan).getVisibility());
		assertEquals("Hattori Hanzo", ACLoginActivity.AMCon.m_UserData.m_FB_UserName);
		// The stored photo URL is built from the Facebook user id.
		assertEquals("http://graph.facebook.com/1001/picture/", ACLoginActivity.AMCon.m_UserData.m_FB_UserPhoto);
	}

	@Test
	public void facebookLoginWithoutAnAccountStaysGuest() {
		ACLoginActivity screen = Robolectric.buildActivity(ACLoginActivity.class).setup().get();
		screen.findViewById(R.id.button_facebooklogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no user in the Session, the Facebook button leaves every part of the guest state in
		// place.
		assertGuest(screen);
	}

	@Test
	public void checkLoginModeFinishesOnceSettled() {
		ACLoginActivity.m_DoCheckLogin = true;
		ACLoginActivity screen = Robolectric.buildActivity(ACLoginActivity.class).setup().get();
		// In check-login mode the screen shows its checking text and finishes right after setup.
		assertTrue(screen.isFinishing());
		assertEquals("Checking login...", text(screen, R.id.textView_Welcome));
	}

	@Test
	public void pickedFriendsReachTheLoginScreen() {
		Session.signIn(user("1001", "Hattori Hanzo"), Arrays.asList(user("2", "Fuma Kotaro"), user("3", "Mochizuki Chiyome")));
		ACLoginActivity screen = Robolectric.buildActivity(ACLoginActivity.class).setup().get();
		// Picking friends starts PickFriendsActivity with an intent that the test captures and
		// uses to build the picker.
		screen.onClickPickFriends();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(PickFriendsActivity.class.getName(), pick.getComponent().getClassName());

		PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, pick).setup().get();
		ListView friends = (ListView) picker.findViewById(R.id.listView_Friends);
		assertEquals(2, friends.getAdapter().getCount());
		// Checking row 1 selects the second friend, and Done returns RESULT_OK and finishes the
		// picker.
		friends.setItemChecked(1, true);
		picker.findViewById(R.id.button_Done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());

		// Delivering the result back to the login screen prints the name of the one selected
		// friend.
		String printed = printedBy(() -> shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null));
		assertTrue(printed, printed.contains("friends selected : Mochizuki Chiyome"));
	}
}
