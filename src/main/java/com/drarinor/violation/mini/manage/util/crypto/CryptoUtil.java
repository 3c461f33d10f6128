package com.drarinor.violation.mini.manage.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the data of the request envelope with the stored key (SPManager.getTime).
 * AES/CBC/PKCS5Padding; the key is the UTF-8 bytes of the key string (16 characters for AES-128);
 * the text is Base64 of a random 16-byte IV followed by the cipher bytes. Plain JDK only, so the
 * replacement server uses this same class.
 */
public class CryptoUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns null when the key is missing or has no AES length.
	 */
	public static String encrypt(String key, String text) {
		try {
			return encryptOrThrow(key, text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the text was not made by encrypt with this key.
	 */
	public static String decrypt(String key, String text) {
		try {
			return decryptOrThrow(key, text);
		} catch (Exception e) {
			return null;
		}
	}

	static String encryptOrThrow(String key, String text) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV for every call, so the same text and key give a different result each time.
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// copyOf fills with zeros up to the full length. The cipher bytes then overwrite
		// everything after the IV.
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		return Base64.getEncoder().encodeToString(out);
	}

	static String decryptOrThrow(String key, String text) throws Exception {
		// The MIME decoder ignores line breaks, so wrapped Base64 still decodes. The encoder here
		// writes none.
		byte[] in = Base64.getMimeDecoder().decode(text);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Fewer than 16 decoded bytes throw here, before any decryption.
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec keySpec(String key) {
		// AES takes keys of 16, 24 or 32 bytes. Any other length makes cipher.init throw.
		return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}
}
