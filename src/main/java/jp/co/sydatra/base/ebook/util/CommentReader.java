package jp.co.sydatra.base.ebook.util;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the archive comment of a zip file (kbe/ibe).
 */
public class CommentReader {
    public static String readComment(String filename) throws IOException {
        try (ZipFile zip = new ZipFile(filename)) {
            return zip.getComment();
        }
    }
}
