/*
 * Builds AES ciphers in CBC mode with PKCS7 padding and wraps input streams for decryption. The
 * key is the SHA-256 digest of a fixed string, and the initialization vector is a fixed shared
 * array, so every cipher made here uses the same key and IV. Data encrypted with
 * createCipher(Cipher.ENCRYPT_MODE) can therefore be read back through decryptStream.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
	public static byte[] iv = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0
	};
	public static final IvParameterSpec ivSpec = new IvParameterSpec(iv);

	/**
	 * Any exception while building the cipher is swallowed and null is returned, so callers must
	 * check for null before reading.
	 */
	public static InputStream decryptStream(InputStream in) {
		try {
			return new CipherInputStream(in, createCipher(Cipher.DECRYPT_MODE));

		} catch (Exception ex) {
		}
		return null;
	}

	public static Cipher createCipher(int mode)
		throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException {

		byte[] data = "YOUR_SECRET_KEY".getBytes();

		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] key256 = md.digest(data);
		// SHA-256 always yields 32 bytes, exactly filling a 256-bit AES key.
		SecretKeySpec skeySpec = new SecretKeySpec(key256, 0, 32, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(mode, skeySpec, ivSpec);

		return cipher;
	}
}
