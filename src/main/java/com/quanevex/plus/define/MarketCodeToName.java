/*
 * Maps a MarketCode value to a short display phrase; for example, 20 gives "for Google Play " with
 * a trailing space.
 */
package com.quanevex.plus.define;

public class MarketCodeToName implements MarketCode {
	public String getMarketName(int MC) {
		String s = "";
		
		switch (MC) {
		case ALL:
			s = "for All market";
			break;
		case iTunes:
			s = "for iTunes";
			break;
		case Google:
			s = "for Google Play ";
			break;
		case SamSung:
			s = "for Samsung market";
			break;
		case Naver:
			s = "for Naver market";
			break;
		case Tstore:
			s = "for Tstore";
			break;
		case Olleh:
			s = "for Olleh app store";
			break;
		case Uplus:
			s = "for Uplus store";
			break;

		// Codes that are not listed, such as 50, return the empty string.
		default:
			break;
		}
		
		return s;
	} // end of getMarketName
}// end of class
