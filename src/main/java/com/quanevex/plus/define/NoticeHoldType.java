package com.quanevex.plus.define;

/**
 * How long a dismissed notice stays hidden.
 */
public interface NoticeHoldType {
	public static final int ONE_DAY = 10; 	// one day hold
	public static final int ONE_WEEK = 20; 	// one week hold
	public static final int PERMANENT = 30; 	// permanent
	
}
