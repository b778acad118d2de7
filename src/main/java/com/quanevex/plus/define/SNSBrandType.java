/*
 * SNS brand codes plus a lookup contract; SNSBrandName implements getSNSName, and GUEST or unknown
 * codes fall to its default name.
 */
package com.quanevex.plus.define;

//0 is used me
public interface SNSBrandType {
	public static final int GUEST = 1;
	public static final int QUANEVEX = 2;
    public static final int FACEBOOK = 10;
    public static final int GOOGLE_PLUS = 20;
    public static final int KAKAO = 30;
    public static final int GAME_CENTER = 40;
    public static final int BAND = 50;

    public String getSNSName(int brand);
}// end of SNSBrandType
