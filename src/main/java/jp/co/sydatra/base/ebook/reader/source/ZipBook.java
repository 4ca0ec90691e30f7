/*
 * Reads a book stored as a ZIP archive. The constructor opens the archive, records the name of
 * every non-directory entry in the inherited entries list, and fixes a temp file location.
 * getByteBuffer and getBookFile then look entries up by name in that same open ZipFile. Lookups
 * must therefore happen before close, which releases the ZipFile; java.util.zip.ZipFile rejects
 * use after closing with IllegalStateException.
 */
package jp.co.sydatra.base.ebook.reader.source;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

/**
 * ZIPブック
 */
public class ZipBook extends AbstractBookReader {
    /**
     * Opened once in the constructor and shared by every lookup until close releases it.
     */
    public ZipFile zipFile;
    /**
     * Only a File object is created; nothing in the shown code creates, writes or deletes the file
     * on disk.
     */
    public File tempFile;

    // 初期化
    public ZipBook(String zipFilePath, String tempFilePath) throws HBReader.HBReaderException {
        // The archive opened next is named by the inherited path field, not by the zipFilePath
        // argument directly.
        super(zipFilePath);

        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entityEnum = zipFile.entries();
            while (entityEnum.hasMoreElements()) {
                ZipEntry entry = entityEnum.nextElement();
                if (entry.isDirectory())
                    continue;
                entries.add(entry.getName());
            }

            // With no temp path given, the archive path plus ".temp" is used, e.g. /books/a.zip
            // gives /books/a.zip.temp.
            if (tempFilePath == null) {
                tempFilePath = String.format("%s.temp", zipFilePath);
            }
            tempFile = new File(tempFilePath);

        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException while opening or listing the archive is reported as
            // FILE_BROKEN_ERROR, with the archive path in the message.
            throw new HBReader.HBReaderException(HBReader.HBReaderException.ErrorCode.FILE_BROKEN_ERROR, "ZipFilePath = " + zipFilePath);
        }
    }

    public static ZipFile getZipFile(ZipBook book) {
        return book.zipFile;
    }

    // プログレッシブなリーダとしての状態を取得
    @Override
    public boolean isProgressive() {
        return false;
    }

    @Override
    public void close() {
        /* ZIPファイルを閉じる */
        try {
            // A failure while closing is printed and not rethrown, so close never reports an error
            // to its caller.
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteBuffer getByteBuffer(String path) {
        // Stays null when the name has no entry or reading fails, so callers get null rather than
        // an exception.
        ByteBuffer buf = null;
        try {
            ZipEntry entry = zipFile.getEntry(path);
            if (entry != null) {
                InputStream is = zipFile.getInputStream(entry);
                buf = readBytes(is, (int)entry.getSize());
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf;
    }

    @Override
    public HBBookFile getBookFile(String path) {
        ZipEntry entry = zipFile.getEntry(path);
        // The wrapper keeps a reference to this reader, so it depends on the ZipFile still being
        // open.
        return (entry == null) ? null : new ZipEntryBookFile(this, entry);
    }

    @Override
    public File getTempPath() {
        return tempFile;
    }
}
