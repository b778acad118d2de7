package com.quanevex.plus.define;

public interface State {
	/**
	 * Two-state flag; INACTIVE is the default.
	 */
	public static final int INACTIVE = 10; // default
	public static final int ACTIVE = 20; // active
}// end of state
