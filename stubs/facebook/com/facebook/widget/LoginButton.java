// Stand-in for the Facebook SDK's LoginButton (see com.facebook.Session): a click opens the active
// session and hands the signed-in account, or null when none is, to the UserInfoChangedCallback.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback = null;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reported at once here, unlike the SDK, which fetches the user asynchronously.
				Session session = Session.openActiveSession((Activity) getContext(), true, null);
				if (userInfoChangedCallback != null)
					userInfoChangedCallback.onUserInfoFetched(session.isOpened() ? Session.signedInUser() : null);
			}
		});
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}
}
