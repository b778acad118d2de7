package com.quanevex.plus.define;

/**
 * 0 is used me
 * 
 */
public interface SessionState {
	/**
	 * Session states; UNKNOWN sits apart at 100.
	 */
	public static final int LIVE = 10;
	public static final int LOST = 20;
    public static final int DEAD = 30;
    public static final int TERMINATED = 40;
	public static final int UNKNOWN = 100;

}// end of SessionState
