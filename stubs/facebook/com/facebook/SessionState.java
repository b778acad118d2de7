// Stand-in for the Facebook SDK's SessionState (see Session): the states the stand-in uses.
package com.facebook;

public enum SessionState {
	CREATED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
