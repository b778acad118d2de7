/*
 * Collects shared constants: language and country enums with lookups by index, product ids for
 * five gem packs per store, billing result codes, an orientation value, a market link and an
 * Android version number. Each enum's int valueOf sits beside the built-in valueOf(String) and
 * never throws. Instead, it falls back to a default constant.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

public interface ManoDefinedVariables {
	
	public enum LanguageCode {
		KOREAN,
		ENGLISH,
		SPANISH;
		/**
		 * Maps an ordinal back to a constant, and any out-of-range index, negatives included,
		 * gives ENGLISH. Example: 0 gives KOREAN, 2 gives SPANISH, and 3 or -1 give ENGLISH.
		 */
		public static LanguageCode valueOf(int i) {
			LanguageCode[] items = LanguageCode.values();
			return (i >= 0 && i < items.length) ? items[i] : ENGLISH;
		}
	}
	public enum CountryCode {
		KOR,
		ENG,
		SPN;
		/**
		 * Same lookup as LanguageCode, with ENG as the fallback. Example: 1 gives ENG, and 7 also
		 * gives ENG.
		 */
		public static CountryCode valueOf(int i) {
			CountryCode[] items = CountryCode.values();
			return (i >= 0 && i < items.length) ? items[i] : ENG;
		}
	}

	/**
	 * Each store group below uses the same five pack slots in the same order, so a pack can be
	 * matched across stores by its suffix.
	 */
	public static final String IAP_ITEM_GOOGLE_GEMS = "com.melmedex.ninjaandzombies.freefull.google.global.common.gems";
	public static final String IAP_ITEM_GOOGLE_GEMSACK = "com.melmedex.ninjaandzombies.freefull.google.global.common.smallgemsack";
	public static final String IAP_ITEM_GOOGLE_GEMLARGESACK = "com.melmedex.ninjaandzombies.freefull.google.global.common.largegemsack";
	public static final String IAP_ITEM_GOOGLE_GEMBOX = "com.melmedex.ninjaandzombies.freefull.google.global.common.smallgembox";
	public static final String IAP_ITEM_GOOGLE_GEMCABINET = "com.melmedex.ninjaandzombies.freefull.google.global.common.gemcabinet";

	public static final String IAP_ITEM_JINI_GEMS = "com.melmedex.gloryofninja.freefull.apple.global.ios.iphone.gems";
	public static final String IAP_ITEM_JINI_GEMSACK = "com.melmedex.gloryofninja.freefull.apple.global.ios.iphone.gemsack";
	public static final String IAP_ITEM_JINI_GEMLARGESACK = "com.melmedex.gloryofninja.freefull.apple.global.ios.iphone.gemlargesack";
	public static final String IAP_ITEM_JINI_GEMBOX = "com.melmedex.gloryofninja.freefull.apple.global.ios.iphone.gembox";
	public static final String IAP_ITEM_JINI_GEMCABINET = "com.melmedex.gloryofninja.freefull.apple.global.ios.iphone.gemchest";

	/**
	 * Kept as strings, so the leading zeros stay part of each id.
	 */
	public static final String IAP_ITEM_TSTORE_GEMS = "0900713921";
	public static final String IAP_ITEM_TSTORE_GEMSACK = "0900713920";
	public static final String IAP_ITEM_TSTORE_GEMLARGESACK = "0900713919";
	public static final String IAP_ITEM_TSTORE_GEMBOX = "0900713918";
	public static final String IAP_ITEM_TSTORE_GEMCABINET = "0900713917";

	public static final String IAP_ITEM_OLLEH_GEMS = "0001";
	public static final String IAP_ITEM_OLLEH_GEMSACK = "0002";
	public static final String IAP_ITEM_OLLEH_GEMLARGESACK = "0003";
	public static final String IAP_ITEM_OLLEH_GEMBOX = "0004";
	public static final String IAP_ITEM_OLLEH_GEMCABINET = "0006";

	public static final String IAP_ITEM_UPLUS_GEMS = "Q02D10378538";
	public static final String IAP_ITEM_UPLUS_GEMSACK = "Q02D10378539";
	public static final String IAP_ITEM_UPLUS_GEMLARGESACK = "Q02D10378540";
	public static final String IAP_ITEM_UPLUS_GEMBOX = "Q02D10378541";
	public static final String IAP_ITEM_UPLUS_GEMCABINET = "Q02D10378542";

	/**
	 * Success is the only positive code, and fail and cancel are distinct negative values.
	 */
	public static final int BILLING_RESULT_SUCCESS = 2;
	public static final int BILLING_RESULT_FAIL = -2;
	public static final int BILLING_RESULT_CANCEL = -1;
	
	/**
	 * Matches the platform's sensor-landscape orientation value, 6.
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 0x00000006;
	
	public static final String GOOGLE_MARKET_LINK = "http://goo.gl/vCZBE";
	
	// Build.VERSION_CODES.GINGERBREAD
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
}
