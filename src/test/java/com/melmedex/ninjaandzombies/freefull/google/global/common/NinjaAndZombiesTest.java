/*
 * Starts the launcher under Robolectric and inspects the intent it fired. The intent must open
 * QuanevexPlus with the app name, the device UDID as the unique id and tab 0. The test also checks
 * that every community screen received the very same connector instance, not merely an equal one.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanevex.ACQRCodeActivity;
import com.quanevex.plus.ACGameActivity;
import com.quanevex.plus.ACLoginActivity;
import com.quanevex.plus.ACMailboxActivity;
import com.quanevex.plus.ACRankingActivity;
import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.AMPlusWallActivity;
import com.quanevex.plus.QuanevexPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NinjaAndZombiesTest {

	@Test
	public void startHandsTheConnectorToTheScreensAndOpensTheHub() {
		NinjaAndZombies game = Robolectric.buildActivity(NinjaAndZombies.class).setup().get();

		Intent hub = shadowOf(game).getNextStartedActivity();
		assertEquals(QuanevexPlus.class.getName(), hub.getComponent().getClassName());
		assertEquals("Ninja and Zombies", hub.getStringExtra("game_name"));
		assertEquals(ACLoginActivity.AMCon.getUniqID(), hub.getStringExtra("uniqid"));
		// Together with the line above, this shows the unique id was set from AC_getUDID.
		assertEquals(ACLoginActivity.AMCon.AC_getUDID(), hub.getStringExtra("uniqid"));
		assertEquals(0, hub.getIntExtra("tabtype", -1));
		// assertSame compares references, so every screen's static field must point at the one
		// connector.
		for (Object con : new Object[] { ACTalkActivity.AMCon, ACMailboxActivity.AMCon, ACGameActivity.AMCon,
				ACRankingActivity.AMCon, ACQRCodeActivity.AMCon, AMPlusWallActivity.AMPlus })
			assertSame(ACLoginActivity.AMCon, con);
	}
}
