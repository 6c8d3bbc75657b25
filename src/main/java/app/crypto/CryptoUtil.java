/*
 * Runs whole-file AES with the key that ImageCrypto.prepareKey derives from the password's UTF-8
 * bytes. doCrypto reads the input fully, passes it through crypt and writes the result, wrapping
 * any failure in a CryptoException that names the input file.
 */
package app.crypto;

import com.talbevel.app.encryptionserver.CryptoException;

import java.io.File;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

/**
 * Encrypts (Cipher.ENCRYPT_MODE, 1) or decrypts (Cipher.DECRYPT_MODE, 2) a file with AES, keyed
 * by a password.
 */
public final class CryptoUtil {

	public static final String ALGORITHM = "AES";

	private CryptoUtil() {
	}

	public static void doCrypto(int cipherMode, String password, File inputFile, File outputFile) throws CryptoException {
		try {
			// prepareKey returns 16 bytes, the AES-128 key size that SecretKeySpec needs.
			byte[] key = ImageCrypto.prepareKey(password.getBytes("UTF-8"));
			write(outputFile, crypt(cipherMode, key, read(inputFile)));
		} catch (Exception e) {
			throw new CryptoException("Could not process " + inputFile, e);
		}
	}

	public static byte[] crypt(int cipherMode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(cipherMode, new SecretKeySpec(key, ALGORITHM));
		return cipher.doFinal(data);
	}

	/**
	 * Loads the whole file into memory, so a large file costs its full size in heap.
	 */
	public static byte[] read(File file) throws IOException {
		return FileUtils.readFileToByteArray(file);
	}

	public static void write(File file, byte[] data) throws IOException {
		FileUtils.writeByteArrayToFile(file, data);
	}
}
