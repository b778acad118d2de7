package com.quanevex.util;

import java.util.Locale;

/**
 * Converts the three-letter country and language codes the device reports to two-letter ones.
 */
public class Util {

	/** "KOR" gives "KR"; an unknown code gives "". */
	public String convertISO3toISO2_CountryCode(String ISO3) {
		for (String ISO2 : Locale.getISOCountries()) {
			// Matching ignores case; a null code matches nothing and gives "".
			if (new Locale("", ISO2).getISO3Country().equalsIgnoreCase(ISO3))
				return ISO2;
		}
		return "";
	}

	/** "kor" gives "ko"; an unknown code gives "". */
	public String convertISO3toISO2_LanguageCode(String ISO3) {
		for (String ISO2 : Locale.getISOLanguages()) {
			// Matching ignores case here too: "KOR" gives "ko".
			if (new Locale(ISO2).getISO3Language().equalsIgnoreCase(ISO3))
				return ISO2;
		}
		return "";
	}
}
