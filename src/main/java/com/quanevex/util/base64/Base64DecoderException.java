package com.quanevex.util.base64;

/**
 * Thrown by Base64.decode on input that is not Base64.
 */
public class Base64DecoderException extends Exception {
	/**
	 * Exceptions are Serializable; a fixed ID keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public Base64DecoderException(String MESSAGE) {
		super(MESSAGE);
	}
}
