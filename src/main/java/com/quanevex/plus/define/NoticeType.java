package com.quanevex.plus.define;

/**
 * What content a notice carries.
 */
public interface NoticeType {
	
	public static final int MESSAGE = 10;	// message only
	public static final int IMAGE = 20;		// image with message
    public static final int URL = 30;

}
