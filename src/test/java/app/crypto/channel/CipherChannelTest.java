/*
 * Checks AES decryption in two ways against ciphertext made by the platform's default provider.
 * The first is a JCE Cipher backed by NativeAESProvider, fed in pieces, read through a
 * CipherInputStream and given bad padding. The second is a CipherChannel that reads plaintext
 * ranges from an encrypted file behind a five-byte prefix. All tests share one key and IV, so
 * encrypt's output always matches the cipher under test.
 */
package app.crypto.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import app.renriro.render.OffsetFileChannel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.nativeaesengine.provider.NativeAESProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AES paths of encrypted fonts and font packs: NativeAESProvider and CipherChannel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherChannelTest {
    /**
     * Sixteen bytes each: an AES-128 key and one block of IV, as CBC needs.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Deterministic bytes i*7+3 cut to a byte: index 0 gives 3, while index 37 gives 262, stored
     * as 6.
     */
    private static byte[] plain(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    /**
     * Cipher.getInstance without a provider picks the platform's own, so the native provider is
     * checked against a separate implementation.
     */
    private static byte[] encrypt(String transformation, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }

    @Test
    public void providerDecryptsPaddedDataFedInPieces() throws Exception {
        // 45 bytes pad to 48, three blocks.
        byte[] data = plain(45);
        byte[] encrypted = encrypt("AES/CBC/PKCS5Padding", data);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new NativeAESProvider());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));

        // 20 is off a block boundary, so the provider must carry the unfinished second block from
        // update into doFinal.
        byte[] head = cipher.update(encrypted, 0, 20);
        byte[] tail = cipher.doFinal(encrypted, 20, encrypted.length - 20);
        byte[] all = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        assertArrayEquals(data, all);
    }

    @Test
    public void providerDecryptsOneBlockThroughAStream() throws Exception {
        // FontLoader reads an encrypted font through CipherInputStream, which sizes its output by getOutputSize.
        byte[] data = plain(5);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new NativeAESProvider());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));

        try (CipherInputStream in = new CipherInputStream(new ByteArrayInputStream(encrypt("AES/CBC/PKCS5Padding", data)), cipher)) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }

    @Test
    public void providerRejectsWrongPadding() throws Exception {
        // With NoPadding, the last plaintext byte (index 31) is 31*7+3 = 220, which is no PKCS5
        // pad length of 1 to 16, so unpadding must fail.
        byte[] unpadded = encrypt("AES/CBC/NoPadding", plain(32));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new NativeAESProvider());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));

        assertThrows(BadPaddingException.class, () -> cipher.doFinal(unpadded));
    }

    @Test
    public void channelReadsAnyRangeOfAnEncryptedFileAfterItsOffset() throws Exception {
        byte[] data = plain(96);
        byte[] encrypted = encrypt("AES/CBC/NoPadding", data);
        File file = folder.newFile();
        // Five zero bytes precede the ciphertext. OffsetFileChannel with offset 5 makes channel
        // position 0 the first ciphertext byte.
        byte[] stored = new byte[5 + encrypted.length];
        System.arraycopy(encrypted, 0, stored, 5, encrypted.length);
        Files.write(file.toPath(), stored);

        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            CipherChannel channel = new CipherChannel(new OffsetFileChannel(raf.getChannel(), 5));
            channel.initWithIv(false, KEY, IV);
            // Ranges start at a block start, inside a block and across blocks. The last starts at
            // 80 and asks for 30 where 96 - 80 = 16 remain, so readAt must return the short count.
            for (int[] range : new int[][] {{0, 10}, {3, 40}, {37, 10}, {80, 30}}) {
                ByteBuffer dst = ByteBuffer.allocate(range[1]);
                int read = channel.readAt(dst, range[0]);
                int expected = Math.min(range[1], data.length - range[0]);
                assertEquals(expected, read);
                assertArrayEquals(Arrays.copyOfRange(data, range[0], range[0] + expected), Arrays.copyOf(dst.array(), read));
            }
        }
    }
}
