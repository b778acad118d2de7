/*
 * Tests the notice screen and the exit dialog under Robolectric. A notice is built from an intent
 * carrying a title, a message and two button labels. The tests check that HTML markup becomes
 * plain text, that an empty label hides its button, and which buttons start the game rather than
 * only finishing. The dialog test checks its window features, its transparent background and the
 * banner it shows.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndExitDialogTest {

	/**
	 * Builds a notice and runs it through setup; the tests below pass "" for a label whose button
	 * they expect to be hidden.
	 */
	private static ToastActivity notice(String ok, String cancel) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToastActivity.class)
				.putExtra("title", "<b>Notice</b>").putExtra("message", "Zombies at <i>the gate</i>")
				.putExtra("ok_button", ok).putExtra("cancel_button", cancel);
		return Robolectric.buildActivity(ToastActivity.class, intent).setup().get();
	}

	@Test
	public void noticeShowsHtmlAndOkOpensTheGame() {
		ToastActivity notice = notice("Play", "");
		assertEquals("Notice", ((TextView) notice.findViewById(R.id.textView_NoticeTitle)).getText().toString());
		// The text read back has the <b> and <i> tags removed, so both title and message are
		// rendered from HTML.
		assertEquals("Zombies at the gate", ((TextView) notice.findViewById(R.id.textView_NoticeMessage)).getText().toString());
		assertEquals(View.GONE, notice.findViewById(R.id.ImageView_NoticeNext).getVisibility());

		notice.findViewById(R.id.imageView_NoticeOk).performClick();
		Intent game = shadowOf(notice).getNextStartedActivity();
		assertEquals(NinjaAndZombies.class.getName(), game.getComponent().getClassName());
		// The game is started with FLAG_ACTIVITY_NEW_TASK set, and the notice then finishes.
		assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(notice.isFinishing());
	}

	@Test
	public void noticeCancelAndCloseOnlyFinish() {
		ToastActivity notice = notice("", "Later");
		assertEquals(View.GONE, notice.findViewById(R.id.imageView_NoticeOk).getVisibility());
		// With cancel labelled "Later", the Next image acts as cancel and only finishes.
		notice.findViewById(R.id.ImageView_NoticeNext).performClick();
		assertTrue(notice.isFinishing());
		ToastActivity closed = notice("Play", "Later");
		closed.findViewById(R.id.appsmoacenter_close).performClick();
		assertTrue(closed.isFinishing());
		// Close starts nothing, even though an ok label is present.
		assertEquals(null, shadowOf(closed).getNextStartedActivity());
	}

	@Test
	public void exitDialogIsUntitledTransparentAndShowsTheGivenBanner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExitDialog dialog = new ExitDialog(activity);
		assertFalse(dialog.getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The decor view's background must be a ColorDrawable for this cast to work.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());

		ImageView banner = new ImageView(activity);
		banner.setImageDrawable(new ColorDrawable(Color.RED));
		dialog.setADBanner(banner);
		// The dialog must show the very drawable object taken from the given banner.
		assertSame(banner.getDrawable(), ((ImageView) dialog.findViewById(R.id.ImageView01)).getDrawable());
	}
}
