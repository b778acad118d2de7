/*
 * Integer flags for a two-state switch, where OFF is 0 and ON is 1.
 */
package com.quanevex.plus.define;

public interface OnOff {
	public static final int OFF = 0; // off
    public static final int ON = 1; // on
    
}
