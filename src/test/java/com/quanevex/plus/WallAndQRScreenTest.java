/*
 * Tests the wall screen, which shows a server web page and posts talks through the connector, and
 * checks that the QR screen closes. setUp starts the GameServer and launches the main game
 * activity so AMPlusWallActivity.AMPlus holds a ready connector.
 */
package com.quanevex.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.melmedex.ninjaandzombies.freefull.google.global.common.NinjaAndZombies;
import com.quanevex.ACQRCodeActivity;
import com.quanevex.PlusConnector;
import com.quanevex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WallAndQRScreenTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		Robolectric.buildActivity(NinjaAndZombies.class).setup();
	}

	@Test
	public void wallPostsLongTalksAndReloadsOnTheResult() throws Exception {
		PlusConnector con = AMPlusWallActivity.AMPlus;
		con.setAppid(7);
		AMPlusWallActivity wall = Robolectric.buildActivity(AMPlusWallActivity.class).setup().get();
		WebView page = (WebView) wall.findViewById(R.id.webView_WallPage);
		// The expected page URL is built from appid 7 and the connector's id, language and market
		// code; its double slash is part of the expected text.
		String url = "http://www.wallserver.example:30488/plus/api/v1.0//showWallPage.jsp?appid=7&uniqid=" + con.getUniqID()
				+ "&language=" + con.getDeviceLanguage() + "&market=" + con.getMarketCode();
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		EditText content = (EditText) wall.findViewById(R.id.editText_TalkContent);
		wall.doSendTalk();
		// An empty message and a 5-character message are refused with different toasts.
		assertEquals("Insert some message please", ShadowToast.getTextOfLatestToast());
		content.setText("short");
		wall.doSendTalk();
		assertEquals("More then 10 characters to submit your talk.", ShadowToast.getTextOfLatestToast());

		// Loading a blank page first means the wall URL can only reappear if a successful post
		// reloads the page.
		page.loadUrl("about:blank");
		String talk = "On the wall " + System.nanoTime();
		content.setText(talk);
		wall.doSendTalk();
		assertEquals("Your talk is posted.", ShadowToast.getTextOfLatestToast());
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// After posting, the field is reset to the "Write your talk here" text.
		assertEquals("Write your talk here", content.getText().toString());
		java.util.List<org.json.JSONObject> posted = server.recorded("postTalk.jsp");
		assertEquals(talk, posted.get(posted.size() - 1).getString("content"));
	}

	@Test
	public void wallBackKeyAndCloseFinish() {
		AMPlusWallActivity wall = Robolectric.buildActivity(AMPlusWallActivity.class).setup().get();
		// The back key is consumed, since onKeyDown returns true, and it finishes the wall;
		// touching close on a second wall finishes that one too.
		assertTrue(wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(wall.isFinishing());
		AMPlusWallActivity other = Robolectric.buildActivity(AMPlusWallActivity.class).setup().get();
		ListScreensTest.touch(other.findViewById(R.id.appsmoacenter_close));
		assertTrue(other.isFinishing());
	}

	@Test
	public void qrScreenShowsAndCloses() {
		ACQRCodeActivity qr = Robolectric.buildActivity(ACQRCodeActivity.class).setup().get();
		assertTrue(qr.findViewById(R.id.appsmoacenter_close).isShown());
		// The close control is shown on the QR screen, and touching it finishes the screen.
		ListScreensTest.touch(qr.findViewById(R.id.appsmoacenter_close));
		assertTrue(qr.isFinishing());
	}
}
