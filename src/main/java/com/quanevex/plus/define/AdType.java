package com.quanevex.plus.define;

/**
 * Codes for where an ad is shown; ALL covers both exit and news banner.
 */
public interface AdType {
	public static final int ALL = 0; // exit view and news banner
	public static final int NEWS_BANNER = 10; // image view banner
    public static final int EXIT_WINDOW = 20; // image view banner at exit
    public static final int ADMOB = 30; // admob

}
