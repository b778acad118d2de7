package com.quanevex.plus.define;

//0 is used me
public interface TalkType {
	/**
	 * Talk sources; ALL (0) matches every kind.
	 */
	public static final int ALL = 0;
	public static final int SERVER_TALK = 10;
    public static final int CLIENT_TALK = 20;
	public static final int USER_TALK = 30; // talke with using user icon
    
}// end of TalkType
