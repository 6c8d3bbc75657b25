package app.crypto;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * Decrypts stored quiz images with an AES key.
 */
public final class ImageCrypto {

	private ImageCrypto() {
	}

	/**
	 * The 128-bit AES key made from a secret: the first 16 bytes of its SHA-256 digest.
	 */
	public static byte[] prepareKey(byte[] secret) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret);
		byte[] key = new byte[16];
		System.arraycopy(digest, 0, key, 0, key.length);
		return key;
	}

	/**
	 * Decrypts the encrypted image into fileName in the same folder; the same name replaces the
	 * encrypted file with the image.
	 */
	public static void decrypt(File encryptedFile, Context context, byte[] key, String fileName) throws Exception {
		byte[] image = CryptoUtil.crypt(Cipher.DECRYPT_MODE, key, CryptoUtil.read(encryptedFile));
		CryptoUtil.write(new File(encryptedFile.getParentFile(), fileName), image);
	}
}
