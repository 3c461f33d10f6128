package com.drarinor.violation.mini.manage.util.crypto;

/**
 * Protects the key the server hands out with Protocol.getNewKeyVersion: the new key travels
 * encrypted with this fixed exchange key, in the same form as CryptoUtil. The server encrypts,
 * the app decrypts.
 */
public class CryptoUtil2 {

	/**
	 * Must match the server's copy. Changing it on one side alone makes every new key
	 * undecryptable.
	 */
	private static final String EXCHANGE_KEY = "T025IENLeyN0kUyQ";

	public static String encrypt(String key) throws Exception {
		return CryptoUtil.encryptOrThrow(EXCHANGE_KEY, key);
	}

	public static String decrypt(String encryptedKey) throws Exception {
		return CryptoUtil.decryptOrThrow(EXCHANGE_KEY, encryptedKey);
	}
}
