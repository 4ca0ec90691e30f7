/*
 * The key-and-IV a() builds the one Cipher the other two reuse, so it must run first. The
 * ByteBuffer a() copies bytes out, processes them through the array a() and writes them back,
 * leaving the buffer's position unchanged.
 */
package host;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.nae.naec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AES block engine of the native library nae (libnae.so) behind naec: AES/CBC
 * without padding through javax.crypto, whole 16-byte blocks processed in place, the chaining kept
 * from one call to the next (NativeAESProvider pads in Java).
 */
@Implements(naec.class)
public class ShadowNaec {
    private Cipher cipher;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void a(boolean encrypt, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
            throw new InvalidKeyException("key length");
        }
        if (iv == null || iv.length != 16) {
            throw new InvalidAlgorithmParameterException("iv length");
        }
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    }

    @Implementation
    protected void a(byte[] in, int inOff, int length) throws IllegalBlockSizeException {
        if (cipher == null || length % 16 != 0) {
            throw new IllegalBlockSizeException("length " + length);
        }
        try {
            cipher.update(in, inOff, length, in, inOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalBlockSizeException(e.getMessage());
        }
    }

    @Implementation
    protected void a(ByteBuffer buffer, int offset, int count) throws IllegalBlockSizeException {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = buffer.get(offset + i);
        }
        a(bytes, 0, count);
        for (int i = 0; i < count; i++) {
            buffer.put(offset + i, bytes[i]);
        }
    }
}
