// Stand-in for the Facebook SDK's UiLifecycleHelper (see Session): while its activity is resumed,
// its callback hears each change of the active session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		if (callback != null && !Session.helperCallbacks.contains(callback))
			Session.helperCallbacks.add(callback);
	}

	public void onPause() {
		Session.helperCallbacks.remove(callback);
	}

	public void onDestroy() {
		Session.helperCallbacks.remove(callback);
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Empty here; the SDK's forwards this result to the active session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
	}
}
