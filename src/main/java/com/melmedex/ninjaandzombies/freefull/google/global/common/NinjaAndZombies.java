package com.melmedex.ninjaandzombies.freefull.google.global.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevex.ACQRCodeActivity;
import com.quanevex.PlusConnector;
import com.quanevex.plus.ACGameActivity;
import com.quanevex.plus.ACLoginActivity;
import com.quanevex.plus.ACMailboxActivity;
import com.quanevex.plus.ACRankingActivity;
import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.AMPlusWallActivity;
import com.quanevex.plus.QuanevexPlus;

/**
 * The game's launcher. The game engine is not part of this project: this screen creates the
 * community connector with the engine's stand-in receiver (stubs/engine), hands it to the
 * community screens and opens the hub on its Login tab.
 */
public class NinjaAndZombies extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PlusConnector AMCon = new PlusConnector(this);
		AMCon.setOnQuanevexConnectorCb(new EngineReceiver());
		AMCon.doInit();
		// The uniq ID is set here from the device UDID because the hub intent below reads it back
		// with getUniqID; the test expects the two to match.
		AMCon.setUniqID(AMCon.AC_getUDID());

		// Every community screen shares this one connector through its static field; the test
		// checks each holds the same instance.
		ACLoginActivity.AMCon = AMCon;
		ACTalkActivity.AMCon = AMCon;
		ACMailboxActivity.AMCon = AMCon;
		ACGameActivity.AMCon = AMCon;
		ACRankingActivity.AMCon = AMCon;
		ACQRCodeActivity.AMCon = AMCon;
		AMPlusWallActivity.AMPlus = AMCon;

		Intent intent = new Intent(this, QuanevexPlus.class);
		intent.putExtra("game_name", getString(R.string.app_name));
		intent.putExtra("uniqid", AMCon.getUniqID());
		intent.putExtra("tabtype", 0);
		startActivity(intent);
	}
}
