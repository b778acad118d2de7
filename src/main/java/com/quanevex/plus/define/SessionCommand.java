package com.quanevex.plus.define;

/**
 * 0 is used me
 * 
 */
public interface SessionCommand {
	/**
	 * Session operations; 0 is reserved.
	 */
	public static final int CREATE = 10;
	public static final int CHECK = 20;
    public static final int KILL = 30;

}// end of SessionCommand
