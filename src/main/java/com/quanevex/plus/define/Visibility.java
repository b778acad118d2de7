package com.quanevex.plus.define;

public interface Visibility {
	/**
	 * Hide is 0 and show is 1, matching OnOff.
	 */
	public static final int HIDE = 0; 		// to hide state from not owner.
	public static final int SHOW = 1; 			// to show state.

}
