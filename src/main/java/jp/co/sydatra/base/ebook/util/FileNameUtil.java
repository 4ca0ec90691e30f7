package jp.co.sydatra.base.ebook.util;

import java.security.MessageDigest;

/**
 * File names for cached downloads.
 */
public class FileNameUtil {
    /**
     * One name per full URL, query included: the SHA-1 of the URL in hex.
     */
    public static String fromUrl(String url) {
        try {
            return HexUtils.toHexString(MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
