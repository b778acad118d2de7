/*
 * Result codes: zero means success, negative values mean fail and error.
 */
package com.quanevex.plus.define;

public interface Result {
	public static final int SUCCESS = 0;
	public static final int FAIL = -1;
    public static final int ERROR = -2;
    
}// end of Result
