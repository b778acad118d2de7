package com.quanevex.plus.define;

//0 is used me
public class SNSBrandName implements SNSBrandType{

	/**
	 * Maps a brand code to a display name; GUEST and unknown codes get the fallback.
	 */
	public String getSNSName(int BRAND) {
		
		String SNSNAME = "";
		switch (BRAND) {
		case QUANEVEX:
			SNSNAME = "Quanevex";
			break;
		case FACEBOOK:
			SNSNAME = "Facebook";
			break;
		case GOOGLE_PLUS:
			SNSNAME = "Google+";
			break;
		case KAKAO:
			SNSNAME = "Kakao";
			break;
		case GAME_CENTER:
			SNSNAME = "Game Center";
			break;
		case BAND:
			SNSNAME = "Band";
			break;

		default:
			// Any code without a case, including GUEST, ends here.
			SNSNAME = "Mal SNS Name";
			break;
		}// end of switch
		return SNSNAME;
	}// end of getSNSName

}// end of SNSBrandName
