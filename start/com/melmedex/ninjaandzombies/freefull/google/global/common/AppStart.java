package com.melmedex.ninjaandzombies.freefull.google.global.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanevex.plus.QuanevexPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

/**
 * The start command (see README): starts the game's server stand-in, launches NinjaAndZombies under
 * Robolectric as Android would, opens the hub it starts, and prints what that first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started first, so requests made during setup() have a server to reach.
		GameServer.start();
		NinjaAndZombies game = Robolectric.buildActivity(NinjaAndZombies.class).setup().get();
		// Robolectric records the hub's launch intent but does not start the activity, so the hub
		// is built from that intent next.
		Intent intent = shadowOf(game).getNextStartedActivity();
		QuanevexPlus hub = Robolectric.buildActivity(QuanevexPlus.class, intent).setup().get();

		TabHost tabHost = hub.getTabHost();
		// Read before the loop switches tabs, so the bracketed tag is the one open when the hub
		// started.
		int current = tabHost.getCurrentTab();
		StringBuilder tabs = new StringBuilder();
		for (int i = 0;; i++) {
			tabHost.setCurrentTab(i);
			String tag = tabHost.getCurrentTabTag();
			if (tag == null)
				break;
			tabs.append(i == current ? "[" + tag + "] " : tag + " ");
		}
		System.out.println("== " + ((TextView) hub.findViewById(com.quanevex.R.id.customtitlebar)).getText());
		System.out.println("== tabs: " + tabs.toString().trim());
	}
}
