package app.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import app.crypto.CryptoUtil;
import app.crypto.ImageCrypto;

/**
 * Encrypts texts that are stored at rest (topic summaries) with AES; the result is Base64 text.
 */
public final class Encryption {

	private static final byte[] SECRET = "talbevel.topic.summary".getBytes(StandardCharsets.UTF_8);

	private Encryption() {
	}

	/**
	 * The encrypted text, or null when it cannot be encrypted.
	 */
	public static String encrypt(String text) {
		try {
			byte[] data = CryptoUtil.crypt(Cipher.ENCRYPT_MODE, ImageCrypto.prepareKey(SECRET), text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
