/*
 * Keeps per-title content keys on the device in encrypted form and recovers the content ID of a
 * book file. storeContentKey and loadContentKey both go through createCipher. Its AES key is the
 * SHA-256 digest of a stored random phrase wrapped in the AppConfig prefix and suffix.
 * getInitPhrase creates and persists that phrase on first use, so the same phrase must still be in
 * storage when a key is read back. readContentId looks first at the file's comment, then at the
 * names of its ZIP entries.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.EbookApplication;

public class LicenseCrypto {

    public static byte[] loadContentKey(String titleId) {
        byte[] convertedKey = null;
        // A null title ID, or the fixed ID made of zeros, skips storage and returns a new 16-byte
        // array. Any other ID yields null when no key is stored or when decryption fails.
        if (titleId == null || titleId.compareTo("0000000000000000000000000000000000") == 0) {
            // 既定のコンテンツキーを返す（鍵の値はプレースホルダー）
            return new byte[16];
        }

        try {
            // 各作品に対して、固有のタイトルIDをキーにして、コンテンツキーを暗号化して端末内に保存している
            ProviderPreferences sharedPreferences = new ProviderPreferences("content_key", EbookApplication.getAppContext());
            String tmp = sharedPreferences.getString(titleId, null);
            if (tmp != null) {
                /* 暗号化されたコンテンツキーを復号 */
                Cipher decrypt = createCipher(Cipher.DECRYPT_MODE);
                byte[] decrypted = decrypt.doFinal(HexUtils.fromHexString(tmp));
                convertedKey = hexToBytes(HexUtils.toHexString(decrypted));
            } else {
                Log.w("License", "Not found content key.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedKey;
    }

    public static byte[] getFallbackKey() {
        // 鍵の値はプレースホルダー
        return new byte[16];
    }

    public static byte[] getSecretKey() {
        // 鍵の値はプレースホルダー
        return new byte[32];
    }

    public static byte[] getBaseKey() {
        // 鍵の値はプレースホルダー
        return new byte[16];
    }

    public static void registerInitPhrase() {
        Context appContext = EbookApplication.getAppContext();
        // A random UUID string, so each storage area gets its own phrase and therefore its own
        // cipher key.
        String initPhrase = UUID.randomUUID().toString();
        ProviderPreferences sharedPreferences = new ProviderPreferences("initphrase", appContext);
        sharedPreferences.putString("init", initPhrase);
    }

    public static String getInitPhrase() {
        ProviderPreferences sharedPreferences = new ProviderPreferences("initphrase", EbookApplication.getAppContext());
        String initPhrase = sharedPreferences.getString("init", "");
        // An empty stored value counts as missing; the phrase is then generated and read back from
        // storage. If the phrase is ever replaced, keys stored earlier no longer decrypt, and
        // loadContentKey returns null for them.
        if (initPhrase == null || initPhrase.length() == 0) {
            registerInitPhrase();
            initPhrase = sharedPreferences.getString("init", "");
        }
        return initPhrase;
    }

    public static Cipher createCipher(int mode) throws Exception {
        String initPhrase = AppConfig.initPre + getInitPhrase() + AppConfig.initSuff;
        MessageDigest hash = MessageDigest.getInstance("SHA-256");
        // getBytes uses the platform default charset; the whole 32-byte SHA-256 digest is used as
        // a 256-bit AES key.
        byte[] digested = hash.digest(initPhrase.getBytes());
        SecretKeySpec cek = new SecretKeySpec(digested, 0, 32, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, cek);
        return cipher;
    }

    public static String readContentId(String filename) {
        if (filename == null) {
            return null;
        }
        // Only the suffix is checked, without a dot, so "bookkbe" passes as well as "book.kbe".
        if (!filename.endsWith("kbe") && !filename.endsWith("ibe")) {
            return null;
        }
        File file = new File(filename);
        if (!file.exists()) {
            return null;
        }

        String contentId = null;
        try {
            // コメント文字列を読み取る
            String comment = CommentReader.readComment(filename);
            // A non-empty comment is taken as the content ID and returned unchanged; an exception
            // while reading it falls through to the ZIP scan.
            if (comment != null && comment.length() > 0) {
                Log.d("store", "cid found in comment.");
                return comment;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // ZIPファイルを読み取り、「コンテンツIDのファイル名」を取り出す
        ZipInputStream zip = null;
        try {
            // コメントがない場合は、ZipEntryを検査して、コンテンツIDを取り出す
            zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(filename)));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name != null && name.length() > 0) {
                    // Entry names are lowercased with the default locale, so the returned ID is
                    // lowercase. The first entry ending in ".tscid" wins: an entry "ABC123.TSCID"
                    // gives "abc123".
                    name = name.toLowerCase(Locale.getDefault());
                }
                if (name.endsWith(".tscid")) {
                    // Any directory part of the entry name stays in the ID, e.g.
                    // "meta/abc123.tscid" gives "meta/abc123".
                    contentId = name.replace(".tscid", "");
                    Log.d("store", "cid found in file.");
                    break;
                }
            }

        } catch (FileNotFoundException e) {
            // ファイルがない場合はnullを返す
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentId;
    }

    public static void storeContentKey(String titleId, String contentKey) {
        // 各作品に対して、固有のタイトルIDをキーにして、コンテンツキーを暗号化して端末内に保存
        try {
            Context appContext = EbookApplication.getAppContext();
            ProviderPreferences sharedPreferences = new ProviderPreferences("content_key", appContext);
            // contentKey must be hex text. Its raw bytes are encrypted with PKCS5 padding and
            // stored as hex under the title ID. Any exception is printed and nothing further is
            // done.
            byte[] initKey = HexUtils.fromHexString(contentKey);
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
            byte[] encrypted = cipher.doFinal(initKey);
            sharedPreferences.putString(titleId, HexUtils.toHexString(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] hexToBytes(String hexStr) {
        byte[] bytes;

        if (hexStr == null) {
            return null;
        }

        int len = hexStr.length();
        // Two characters make one byte, and an odd trailing character is dropped: "0aff1" gives
        // {0x0a, (byte)0xff}, i.e. 10 and -1. A pair that is not hex stops the loop and leaves the
        // remaining bytes zero.
        bytes = new byte[len / 2];

        for (int i = 0; i < bytes.length; i++) {
            try {
                String hex = hexStr.substring(i * 2, i * 2 + 2);
                short b = Short.parseShort(hex, 16);
                bytes[i] = (byte) b;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                break;
            }
        }

        return bytes;
    }
}
