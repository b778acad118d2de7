/*
 * Tests the hub activity that hosts four tabs, opened by an intent that carries the game name, a
 * user id and the tab to start on; checks its title, its tab order, the copying of the id on tab
 * change, and its close control.
 */
package com.quanevex.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuanevexPlusTest {

	/**
	 * tabtype is the index of the tab shown first; 2 opens Mailbox.
	 */
	private QuanevexPlus open(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuanevexPlus.class)
				.putExtra("game_name", "Ninja and Zombies").putExtra("uniqid", "U-42").putExtra("tabtype", tab);
		return Robolectric.buildActivity(QuanevexPlus.class, intent).setup().get();
	}

	@Test
	public void hubShowsTitleTabsAndCopiesTheIdOnTabChange() {
		QuanevexPlus hub = open(2);
		assertEquals("Quanevex Plus for Ninja and Zombies",
				((TextView) hub.findViewById(R.id.customtitlebar)).getText().toString());
		TabHost tabs = hub.getTabHost();
		assertEquals(2, tabs.getCurrentTab());
		assertEquals("Mailbox", tabs.getCurrentTabTag());

		// Clearing the stored id shows that a tab change writes the intent's uniqid back into it.
		ACLoginActivity.m_userData.m_UniqID = "";
		String[] tags = { "Login", "Talk", "Mailbox", "Games" };
		for (int i = 0; i < tags.length; i++) {
			tabs.setCurrentTab(i);
			assertEquals(tags[i], tabs.getCurrentTabTag());
		}
		assertEquals("U-42", ACLoginActivity.m_userData.m_UniqID);
	}

	@Test
	public void closeFinishesTheHub() {
		QuanevexPlus hub = open(0);
		hub.findViewById(R.id.appsmoacenter_close).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(hub.isFinishing());
	}
}
