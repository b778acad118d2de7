/*
 * Checks the talk, mailbox, ranking and games screens against the GameServer. setUp launches the
 * main game activity, which leaves a ready connector in ACTalkActivity.AMCon; each test uses it to
 * seed data before it builds a screen. Each screen loads its list in an AsyncTask, so tests call
 * await until that task is FINISHED, then build rows through the adapter's getView and read their
 * text by view id.
 */
package com.quanevex.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmedex.ninjaandzombies.freefull.google.global.common.NinjaAndZombies;
import com.quanevex.PlusConnector;
import com.quanevex.R;
import com.quanevex.plus.data.MoreGameData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	private GameServer server;
	private PlusConnector con;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		Robolectric.buildActivity(NinjaAndZombies.class).setup();
		con = ACTalkActivity.AMCon;
	}

	/** Lets a download task's background part run, then its onPostExecute on the main thread. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Idles the main looper and sleeps 10 ms per round, for at most 400 rounds, then fails
		// through the assertion below if the condition still does not hold.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static void touch(View view) {
		// Sends only an ACTION_DOWN at 0,0, without an up event, and that is enough to trigger the
		// controls these tests touch.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void talkListShowsTheServersTalksAndSendsLongOnes() throws Exception {
		String talk = "Zombies ahead " + System.nanoTime();
		con.postTalk("talk", 30, 0, 0, "Ninja", "", "", talk, 111);
		ACTalkActivity screen = Robolectric.buildActivity(ACTalkActivity.class).setup().get();
		await(() -> screen.m_DLTalkTask.getStatus() == AsyncTask.Status.FINISHED);
		View row = screen.m_AAForTalk.getView(0, null, screen.m_ListViewTalk);
		assertEquals(talk, text(row, R.id.txtContent_TalkContent));
		assertEquals("Ninja", text(row, R.id.labelTitle_TalkUser));

		EditText content = (EditText) screen.findViewById(R.id.editText_TalkContent);
		// "too short" is 9 characters, below the 10-character minimum, so the screen shows a toast
		// and sends nothing.
		content.setText("too short");
		touch(screen.findViewById(R.id.imageView_TalkSend));
		assertEquals("More then 10 characters to submit your talk.", ShadowToast.getTextOfLatestToast());
		// Counting the requests first lets the new request be read at index posted.
		int posted = server.recorded("postTalk.jsp").size();
		String mine = "From the talk tab " + System.nanoTime();
		content.setText(mine);
		touch(screen.findViewById(R.id.imageView_TalkSend));
		assertEquals(posted + 1, server.recorded("postTalk.jsp").size());
		JSONObject sent = server.recorded("postTalk.jsp").get(posted);
		assertEquals(mine, sent.getString("content"));
		// The sent talk carries the connector's own uniqid.
		assertEquals(con.getUniqID(), sent.getString("uniqid"));
	}

	@Test
	public void mailboxListsTheUsersMails() throws Exception {
		con.sendMail("mail", "friend", "Friend", con.getUniqID(), "Gift", "Five gems for you", 101, 5);
		ACMailboxActivity screen = Robolectric.buildActivity(ACMailboxActivity.class).setup().get();
		await(() -> screen.m_DLMailboxTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(1, screen.m_AAForMailbox.getCount());
		View row = screen.m_AAForMailbox.getView(0, null, screen.m_ListViewMailbox);
		assertEquals("Gift", text(row, R.id.labelTitle_MailTitle));
		assertEquals("Five gems for you", text(row, R.id.txtContent_MailContent));
	}

	@Test
	public void rankingShowsTheListAndCountsDownUntilPaused() throws Exception {
		con.postScore("score", 10, "", 777, 9, "Ranked ninja", "", "");
		ActivityController<ACRankingActivity> controller = Robolectric.buildActivity(ACRankingActivity.class).setup();
		ACRankingActivity screen = controller.get();
		await(() -> screen.m_DLRankingTask.getStatus() == AsyncTask.Status.FINISHED);
		boolean found = false;
		for (int i = 0; i < screen.m_AAForRanking.getCount(); i++)
			found |= text(screen.m_AAForRanking.getView(i, null, screen.m_ListViewRanking), R.id.textView_RankName).equals("Ranked ninja");
		assertTrue(found);

		// One more idle lets the countdown write its first value before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		String left = ((TextView) screen.findViewById(R.id.textView_TimeLeft)).getText().toString();
		assertTrue(left, left.matches("\\d\\d:\\d\\d:\\d\\d"));
		String[] hms = left.split(":");
		// hh:mm:ss becomes seconds, for example 01:02:03 gives 3600 + 120 + 3 = 3723, which must
		// be within 5 of the connector's remaining time.
		long seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
		assertTrue(Math.abs(con.getRemainingRankTime() - seconds) <= 5);

		// After pausing, a marker text is set; if three seconds of looper time leave it in place,
		// the countdown has stopped.
		controller.pause();
		((TextView) screen.findViewById(R.id.textView_TimeLeft)).setText("paused");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("paused", ((TextView) screen.findViewById(R.id.textView_TimeLeft)).getText().toString());
	}

	@Test
	public void gamesTabListsTheServersGamesSortedAndARowTogglesItsText() throws Exception {
		ActivityController<ACGameActivity> controller = Robolectric.buildActivity(ACGameActivity.class).setup();
		ACGameActivity screen = controller.get();
		await(() -> screen.m_DLMoreGameTask.getStatus() == AsyncTask.Status.FINISHED);
		// Row 0 is the "Our games" header, and the two games follow in the order checked below.
		assertEquals(3, screen.m_AAForMoreGame.getCount());
		assertEquals("Our games", screen.m_AAForMoreGame.getItem(0).getName());
		assertEquals("Zombie Farm", screen.m_AAForMoreGame.getItem(1).getName());
		assertEquals("Ninja Run", screen.m_AAForMoreGame.getItem(2).getName());

		// Clearing the buffer and then pausing and resuming makes the screen load the list again.
		screen.moreGameBuffer.clear();
		controller.pause().resume();
		await(() -> screen.m_DLMoreGameTask.getStatus() == AsyncTask.Status.FINISHED);
		MoreGameData game = screen.moreGameBuffer.get(2);
		View row = screen.m_AAForMoreGame.getView(2, null, screen.m_ListViewMoreGame);
		String suffix = "\u5360\uc3d9\uc619";
		// A collapsed row first shows 100 characters of info, then "....", then a fixed suffix; a
		// click expands it to the full info plus a space and the suffix, and a second click
		// collapses it to only 60 characters.
		assertEquals(game.info.substring(0, 100) + "...." + suffix, text(row, R.id.txtContent_forGame));
		screen.onItemClick(screen.m_ListViewMoreGame, row, 2, 2);
		assertEquals(game.info + " " + suffix, text(row, R.id.txtContent_forGame));
		screen.onItemClick(screen.m_ListViewMoreGame, row, 2, 2);
		assertEquals(game.info.substring(0, 60) + "...." + suffix, text(row, R.id.txtContent_forGame));
	}

	@Test
	public void aGameWhoseBreaksShortenItsTextGetsItsOwnRowAndCollapses() throws Exception {
		ACGameActivity screen = Robolectric.buildActivity(ACGameActivity.class).setup().get();
		await(() -> screen.m_DLMoreGameTask.getStatus() == AsyncTask.Status.FINISHED);
		MoreGameData game = new MoreGameData();
		game.type = "normal";
		game.name = "Short lines";
		// Eleven copies of a line ending in a br tag are added to info.
		for (int i = 0; i < 11; i++)
			game.info += "Ninja<br />";
		screen.moreGameBuffer.add(game);
		int at = screen.moreGameBuffer.size() - 1;
		View header = screen.m_AAForMoreGame.getView(0, null, screen.m_ListViewMoreGame);
		// Passing the header view as convertView checks that the adapter builds a separate view
		// for a game row instead of reusing the header.
		View row = screen.m_AAForMoreGame.getView(at, header, screen.m_ListViewMoreGame);
		assertNotSame(header, row);
		// The expected preview is the whole info with its br tags removed, followed by "...." and
		// the suffix, so it is not cut at a character count.
		String preview = game.info.replace("<br />", "") + "....\u5360\uc3d9\uc619";
		assertEquals(preview, text(row, R.id.txtContent_forGame));
		screen.onItemClick(screen.m_ListViewMoreGame, row, at, at);
		screen.onItemClick(screen.m_ListViewMoreGame, row, at, at);
		// After expanding and collapsing again, the row shows the same preview as before.
		assertEquals(preview, text(row, R.id.txtContent_forGame));
	}
}
