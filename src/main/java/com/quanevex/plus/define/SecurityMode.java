package com.quanevex.plus.define;

/**
 * 0 is used me
 * 
 */
public interface SecurityMode {
	/**
	 * Access scope codes; 0 is reserved.
	 */
	public static final int OWN = 100;
	public static final int GROUP = 110;
	public static final int OTHER = 111;
    
}// end of SecurityMode
