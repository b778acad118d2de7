/*
 * Covers two save-file managers, the package's own and the gameutil one that takes a file name,
 * plus the gift timer and ExpandCollapseAnimation. Each round-trip test writes a SaveData and
 * reads it through a new manager, so the values must come from the file. Each failure test gives a
 * missing file or one holding plain text and expects default values back.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveFilesAndAnimationTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes plain text under a save file's name, so the reader meets a file it cannot parse.
	 */
	private void writeGarbage(String name) throws Exception {
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		out.write("not a save file".getBytes());
		out.close();
	}

	@Test
	public void gameSaveDataReadsBackWhatWasWritten() {
		FileIOManager files = new FileIOManager(context);
		// No file exists yet, so isSaveData is false before the first write.
		assertFalse(files.isSaveData());
		SaveData data = new SaveData();
		data.m_Version = "1.2.3";
		data.m_MusicOn = false;
		data.m_TwitterLogin = true;
		data.m_BoastNextweek = 12;
		files.writeSaveData(data);

		assertTrue(files.isSaveData());
		// A fresh manager has to read from the file, not from anything the writing manager holds
		// in memory.
		SaveData read = new FileIOManager(context).getSaveData();
		assertEquals("1.2.3", read.m_Version);
		assertFalse(read.m_MusicOn);
		assertTrue(read.m_TwitterLogin);
		assertEquals(12, read.m_BoastNextweek);
	}

	@Test
	public void missingOrUnreadableGameSaveGivesDefaults() throws Exception {
		// With no file, m_BoastNextweek comes back as -1.
		assertEquals(-1, new FileIOManager(context).getSaveData().m_BoastNextweek);
		writeGarbage("ninjaandzombies.dat");
		// An unreadable file gives defaults: music on and an empty version.
		SaveData read = new FileIOManager(context).getSaveData();
		assertTrue(read.m_MusicOn);
		assertEquals("", read.m_Version);
	}

	@Test
	public void gameutilSaveDataReadsBackWhatWasWritten() {
		com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.FileIOManager files =
				new com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.FileIOManager(context, "slot1.dat");
		assertFalse(files.isSaveData());
		com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.SaveData data =
				new com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.SaveData();
		data.m_UniqID = "U-7";
		data.m_VersionCode = 3;
		data.setGiftSentTime();
		files.writeSaveData(data);

		assertTrue(files.isSaveData());
		com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.SaveData read = files.getSaveData();
		assertEquals("U-7", read.m_UniqID);
		assertEquals(3, read.m_VersionCode);
		assertEquals(data.m_LastGiftSentTime, read.m_LastGiftSentTime);
	}

	@Test
	public void missingOrUnreadableGameutilSaveGivesDefaults() throws Exception {
		writeGarbage("slot2.dat");
		com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.SaveData read =
				new com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.FileIOManager(context, "slot2.dat").getSaveData();
		assertEquals("", read.m_UniqID);
		assertEquals(-1, read.m_RateNextweek);
		// A file that was never written gives a last-gift time of 0.
		assertEquals(0, new com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.FileIOManager(context, "none.dat")
				.getSaveData().m_LastGiftSentTime);
	}

	@Test
	public void giftCanBeSentOnceSixHoursHavePassed() {
		com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.SaveData data =
				new com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil.SaveData();
		// A new SaveData has never sent a gift, so sending is allowed.
		assertTrue(data.canISendGift());
		data.setGiftSentTime();
		assertFalse(data.canISendGift());
		// 359 minutes ago is one minute short of six hours, so sending is refused; 360 minutes is
		// allowed, which puts the limit at exactly six hours.
		data.m_LastGiftSentTime = System.currentTimeMillis() - 359 * 60 * 1000L;
		assertFalse(data.canISendGift());
		data.m_LastGiftSentTime = System.currentTimeMillis() - 360 * 60 * 1000L;
		assertTrue(data.canISendGift());
	}

	@Test
	public void openGrowsAViewAndCloseShrinksAndHidesIt() {
		View view = new View(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(100, 200));
		view.setVisibility(View.GONE);
		// Building with OPEN alone sets the height to 0 and makes the view visible, before any
		// frame runs; 200 is the target height.
		ExpandCollapseAnimation open = new ExpandCollapseAnimation(view, 300, 800, 200, ExpandCollapseAnimation.OPEN);
		assertEquals(0, view.getLayoutParams().height);
		assertEquals(View.VISIBLE, view.getVisibility());
		open.applyTransformation(0.25f, new Transformation());
		// A quarter of the way through, the height is 0.25 × 200 = 50.
		assertEquals(50, view.getLayoutParams().height);
		open.applyTransformation(1f, new Transformation());
		assertEquals(200, view.getLayoutParams().height);

		ExpandCollapseAnimation close = new ExpandCollapseAnimation(view, 300, 800, 200, ExpandCollapseAnimation.CLOSE);
		close.applyTransformation(0.25f, new Transformation());
		// Closing runs from 200 down to 0, so at 0.25 the height is 200 − 50 = 150.
		assertEquals(150, view.getLayoutParams().height);
		close.applyTransformation(1f, new Transformation());
		// At the end of the close the view is hidden and its height is back at 200.
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(200, view.getLayoutParams().height);
	}
}
