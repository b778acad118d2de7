/*
 * Integer codes for time periods; HOUR is 5, which is below DAY's 10.
 */
package com.quanevex.plus.define;

public interface Period {
	
	public static final int DAY = 10;
	public static final int WEEK = 20;
	public static final int MONTH = 30;
	public static final int YEAR = 40;
	public static final int HOUR = 5;
    
}
