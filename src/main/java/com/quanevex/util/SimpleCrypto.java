/*
 * Offers two AES schemes. The seed pair hashes the seed with SHA-256 into a 128-bit key and uses
 * CBC with a fresh random 16-byte IV on each call. It stores the IV in front of the cipher text
 * and hex-encodes the whole through SecurityUtil, and decrypt splits that same layout apart, so
 * the two must agree on it. The Msg pair uses the caller's key in ECB mode, which takes no IV.
 */
package com.quanevex.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of save data: encrypt/decrypt take a seed and carry the text as hex, encryptMsg/
 * decryptMsg take a ready key and carry raw bytes.
 */
public class SimpleCrypto {

	public SimpleCrypto() {
	}

	/** The result is hex text: a random IV followed by the cipher text. */
	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] IV = new byte[16];
		// A new IV on every call makes the same text under the same seed encrypt to different
		// output each time.
		new SecureRandom().nextBytes(IV);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getSeedKey(seed), new IvParameterSpec(IV));
		byte[] DATA = cipher.doFinal(cleartext.getBytes("UTF-8"));
		// copyOf keeps the 16 IV bytes and zero-fills room that arraycopy then fills with DATA
		// from index 16. For example, a 5-byte text pads to one 16-byte block, so ALL is 32 bytes
		// and the hex text is 64 characters.
		byte[] ALL = Arrays.copyOf(IV, IV.length + DATA.length);
		System.arraycopy(DATA, 0, ALL, IV.length, DATA.length);
		return SecurityUtil.toHexString(ALL);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] ALL = SecurityUtil.fromHexString(encrypted);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The first 16 bytes are the IV and the rest is cipher text. Input shorter than 16 bytes
		// fails here, and a wrong seed usually surfaces as BadPaddingException at doFinal.
		cipher.init(Cipher.DECRYPT_MODE, getSeedKey(seed), new IvParameterSpec(ALL, 0, 16));
		return new String(cipher.doFinal(ALL, 16, ALL.length - 16), "UTF-8");
	}

	public static byte[] encryptMsg(String message, SecretKey secret) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		// ECB needs no IV, so decryptMsg can work from the cipher bytes and the same key alone.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secret);
		return cipher.doFinal(message.getBytes("UTF-8"));
	}

	public static String decryptMsg(byte[] cipherText, SecretKey secret) throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidParameterSpecException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		return new String(cipher.doFinal(cipherText), "UTF-8");
	}

	/** The first 16 bytes of the seed's SHA-256 make the AES key. */
	private static SecretKey getSeedKey(String seed) throws Exception {
		byte[] HASH = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		// Hashing is deterministic, so the same seed rebuilds the same key for decrypt.
		return new SecretKeySpec(HASH, 0, 16, "AES");
	}
}
