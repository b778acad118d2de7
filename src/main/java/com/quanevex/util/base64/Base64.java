package com.quanevex.util.base64;

/**
 * Base64 decoding that reports malformed input as a checked exception.
 */
public class Base64 {

	public static byte[] decode(byte[] SOURCE) throws Base64DecoderException {
		try {
			// The basic decoder also rejects line breaks inside the input.
			return java.util.Base64.getDecoder().decode(SOURCE);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
