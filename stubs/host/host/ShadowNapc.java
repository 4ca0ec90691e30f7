package host;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.nae.napc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the positional AES engine of the native library nae (libnae.so) behind napc, which
 * CipherChannel reads encrypted files through: AES/CBC without padding through javax.crypto, the
 * first 16 input bytes being the previous block (or the IV).
 */
@Implements(napc.class)
public class ShadowNapc {
    private boolean encrypt;
    private SecretKeySpec key;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void a(boolean encrypt, byte[] key) throws InvalidKeyException {
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
            throw new InvalidKeyException("key length");
        }
        this.encrypt = encrypt;
        this.key = new SecretKeySpec(key, "AES");
    }

    /**
     * Processes in[inStart + 16, inStart + inLen) with in[inStart, inStart + 16) as IV and copies
     * the result from inOfs (counted from inStart) into out at outOfs, at most outLimit bytes;
     * out's position moves past them. Returns that count, -1 when nothing is left.
     */
    @Implementation
    protected int a(ByteBuffer in, int inStart, int inLen, int inOfs, ByteBuffer out, int outOfs, int outLimit)
            throws IllegalBlockSizeException {
        int blocks = (inLen - 16) / 16 * 16;
        if (key == null || blocks <= 0) {
            return -1;
        }
        byte[] iv = new byte[16];
        byte[] data = new byte[blocks];
        for (int i = 0; i < 16; i++) {
            iv[i] = in.get(inStart + i);
        }
        for (int i = 0; i < blocks; i++) {
            data[i] = in.get(inStart + 16 + i);
        }
        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            result = cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalBlockSizeException(e.getMessage());
        }
        int from = inOfs - 16;
        int count = Math.min(outLimit, result.length - from);
        if (count <= 0) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            out.put(outOfs + i, result[from + i]);
        }
        out.position(outOfs + count);
        return count;
    }
}
