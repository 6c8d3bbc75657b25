/*
 * Tests encryption in three round trips through temporary files. Password-based doCrypto must give
 * back the input under the same password and throw CryptoException under another. A key from
 * ImageCrypto.prepareKey must let ImageCrypto.decrypt restore a file in place that was written
 * with CryptoUtil.crypt.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.talbevel.app.encryptionserver.CryptoException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * A quiz image stored encrypted is given back by the review screen's decryption.
 */
public class CryptoUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test writes this fixed byte array as the plain content and compares results against it.
     */
    private final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

    @Test
    public void aFileEncryptedWithAPasswordDecryptsWithTheSamePassword() throws Exception {
        File plain = folder.newFile("question.png");
        File encrypted = folder.newFile("question.enc");
        File decrypted = folder.newFile("question.out");
        FileUtils.writeByteArrayToFile(plain, image);

        CryptoUtil.doCrypto(Cipher.ENCRYPT_MODE, "secret", plain, encrypted);
        // The encrypted file must differ from the plain bytes, so a copy that passes the input
        // through unchanged fails here.
        assertFalse(Arrays.equals(image, FileUtils.readFileToByteArray(encrypted)));
        CryptoUtil.doCrypto(Cipher.DECRYPT_MODE, "secret", encrypted, decrypted);

        // Decrypting with the same password must restore every byte.
        assertArrayEquals(image, FileUtils.readFileToByteArray(decrypted));
    }

    @Test(expected = CryptoException.class)
    public void anotherPasswordDoesNotDecrypt() throws Exception {
        File plain = folder.newFile("question.png");
        File encrypted = folder.newFile("question.enc");
        FileUtils.writeByteArrayToFile(plain, image);
        CryptoUtil.doCrypto(Cipher.ENCRYPT_MODE, "secret", plain, encrypted);

        // The mismatched password must make decryption throw CryptoException rather than write
        // wrong bytes.
        CryptoUtil.doCrypto(Cipher.DECRYPT_MODE, "other", encrypted, folder.newFile("question.out"));
    }

    @Test
    public void anImageEncryptedWithAKeyIsDecryptedInPlaceUnderItsName() throws Exception {
        byte[] key = ImageCrypto.prepareKey("image-key".getBytes("UTF-8"));
        File stored = folder.newFile("q1.png");
        // The file on disk holds only ciphertext made with the prepared key, under the image's own
        // name.
        FileUtils.writeByteArrayToFile(stored, CryptoUtil.crypt(Cipher.ENCRYPT_MODE, key, image));

        // Passing null and the same file name makes the call replace the stored file with its
        // plain content.
        ImageCrypto.decrypt(stored, null, key, "q1.png");

        assertArrayEquals(image, FileUtils.readFileToByteArray(stored));
    }
}
