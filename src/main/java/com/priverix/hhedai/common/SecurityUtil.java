package com.priverix.hhedai.common;

import android.util.Base64;

import com.priverix.hhedai.common.utils.Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the values SessionManager keeps in SharedPreferences (user name,
 * password, user id): AES with a fixed application key, stored as Base64 text.
 */
public class SecurityUtil {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";
	// 16 bytes: an AES-128 key.
	private static final String APP_KEY = "hhedai#app@key16";

	/**
	 * Returns the Base64 text of the encrypted value, or "" if it could not be encrypted.
	 */
	public static String encrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey());
			byte[] encrypted = cipher.doFinal(value.getBytes(CHARSET));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			Utils.D("encrypt error", e);
			return "";
		}
	}

	/**
	 * Reverses encrypt. Empty or unreadable text gives "".
	 */
	public static String decrypt(String value) {
		if (value.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey());
			byte[] decrypted = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
			return new String(decrypted, CHARSET);
		} catch (Exception e) {
			Utils.D("decrypt error", e);
			return "";
		}
	}

	private static SecretKeySpec getKey() throws Exception {
		return new SecretKeySpec(APP_KEY.getBytes(CHARSET), ALGORITHM);
	}
}
