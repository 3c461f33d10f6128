package com.drarinor.violation.mini.manage.util.crypto;

/**
 * Keeps the session key unreadable in the preferences file: SPManager stores the key encrypted
 * with this fixed local key and decrypts it on every read (R.string.default_time holds the
 * starting key in this encrypted form). Same form as CryptoUtil.
 */
public class CryptoHelper {

	/**
	 * Changing this key makes every stored session key, and the default_time resource, unreadable.
	 */
	private static final String LOCAL_KEY = "2Bj69RfwYHIeUP4t";

	public static String encrypt(String text) throws Exception {
		return CryptoUtil.encryptOrThrow(LOCAL_KEY, text);
	}

	public static String decrypt(String text) throws Exception {
		return CryptoUtil.decryptOrThrow(LOCAL_KEY, text);
	}
}
