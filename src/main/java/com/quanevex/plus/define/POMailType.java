package com.quanevex.plus.define;

/**
 * Mail kinds: plain text or text with an attached gift.
 */
public interface POMailType {
	public static final int MESSAGE_TEXT = 10; // message
	public static final int MESSAGE_ITEM = 20; // message with gift item
	
}
