/*
 * Encrypts with Blowfish in ECB mode with PKCS5 padding, under a key made from the UTF-8 bytes of
 * a string. encryptBlowfish returns raw cipher bytes, which a caller turns into text with
 * toHexString. decryptBlowfish takes that text back as ASCII bytes, turns it into bytes with
 * fromHexString and decrypts it to UTF-8 text.
 */
package com.quanevex.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish encryption of short strings, carried as hex text.
 */
public class SecurityUtil {

	public static byte[] encryptBlowfish(String DATA, String KEY) throws Exception {
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "Blowfish"));
		return cipher.doFinal(DATA.getBytes("UTF-8"));
	}

	/** HEX holds the hex text that toHexString gave, as bytes. */
	public static String decryptBlowfish(byte[] HEX, String KEY) throws Exception {
		byte[] DATA = fromHexString(new String(HEX, "US-ASCII"));
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "Blowfish"));
		return new String(cipher.doFinal(DATA), "UTF-8");
	}

	public static String toHexString(byte[] DATA) {
		StringBuilder sb = new StringBuilder();
		for (byte B : DATA) {
			// B & 0xff gives 0 to 255, so byte -1 prints as "ff" and byte 10 as "0a", always two
			// digits.
			sb.append(String.format("%02x", B & 0xff));
		}
		return sb.toString();
	}

	static byte[] fromHexString(String HEX) {
		// Two hex digits make one byte. An odd length drops the last digit, and a pair that is not
		// hex throws NumberFormatException.
		byte[] DATA = new byte[HEX.length() / 2];
		for (int i = 0; i < DATA.length; i++) {
			DATA[i] = (byte) Integer.parseInt(HEX.substring(i * 2, i * 2 + 2), 16);
		}
		return DATA;
	}
}
