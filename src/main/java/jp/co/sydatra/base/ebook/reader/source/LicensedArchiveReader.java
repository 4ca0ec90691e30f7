/*
 * Opens a zip-based archive whose entries are encrypted with a per-content key, and makes sure
 * that key exists before any entry is read. The constructor looks up the key for the content id
 * stored in the file. If the key is absent or not 16 bytes, it requests a license, waits, and
 * loads the key once more. It then builds an ArchiveCipherFileReader, and every later lookup goes
 * through that reader. After close the reader is null, and lookups return null.
 */
package jp.co.sydatra.base.ebook.reader.source;

import android.util.AndroidException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.base.ebook.io.ArchiveCipherFileReader;
import jp.co.sydatra.base.ebook.license.LicenseRequester;
import jp.co.sydatra.base.ebook.util.LicenseCrypto;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException.ErrorCode;

public class LicensedArchiveReader extends ZipBook {
    public ArchiveCipherFileReader cipherReader = null;

    public LicensedArchiveReader(String path, String tempPath) throws HBReaderException {
        super(path, tempPath);
        // A usable key is exactly 16 bytes; anything else, including null, triggers a license
        // request.
        byte[] key = LicenseCrypto.loadContentKey(LicenseCrypto.readContentId(this.path));
        if (key == null || key.length != 16) {
            // executeAndWait blocks until the request ends. Negative results map to error codes:
            // -4 LICENSE_GET_LICENSE_OVER_ERROR, -3 network, -2 failed, -1 need login, and any
            // other negative value UNKNOWN. Zero or above falls through to reload the key.
            int ret = new LicenseRequester().executeAndWait(path);
            if (ret < 0) {
                if (ret == -4) {
                    throw new HBReader.HBReaderException(ErrorCode.LICENSE_GET_LICENSE_OVER_ERROR, "path =" + path);
                }
                else if (ret == -3) {
                    throw new HBReader.HBReaderException(ErrorCode.LICENSE_NETWORK_ERROR, "path =" + path);
                }
                else if (ret == -2) {
                    throw new HBReader.HBReaderException(ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR, "path =" + path);
                }
                else if (ret == -1) {
                    throw new HBReader.HBReaderException(ErrorCode.LICENSE_NEED_LOGIN_ERROR, "path =" + path);
                }
                else {
                    throw new HBReader.HBReaderException(ErrorCode.UNKNOWN, "path =" + path);
                }
            }
            key = LicenseCrypto.loadContentKey(LicenseCrypto.readContentId(this.path));
        }

        // A request that reports success can still leave no usable key, and that case is reported
        // as a failed license.
        if (key == null || key.length != 16) {
            throw new HBReader.HBReaderException(ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR, "LICENSE_UNKNOWN key = " + key);
        }

        // If any entry name ends in .zbf, .book or .pdf in any case, the cipher reader gets
        // 1024*1024 as its last argument; otherwise it gets 0.
        boolean useHeader = false;
        for (int i=0; i<entries.size(); i++) {
            String entry = entries.get(i).toLowerCase();
            if (entry.endsWith(".zbf") || entry.endsWith(".book") || entry.endsWith(".pdf")) {
                useHeader = true;
                break;
            }
        }

        // FileNotFoundException is caught before its superclass IOException so a missing file maps
        // to FILE_NOT_FOUND. Other I/O errors and AndroidException map to FILE_BROKEN_ERROR, and
        // running out of memory maps to UNKNOWN.
        try {
            cipherReader = new ArchiveCipherFileReader(this.path, key, LicenseCrypto.getFallbackKey(), useHeader ? 1024*1024 : 0);
        } catch (FileNotFoundException e) {
            throw new HBReader.HBReaderException(ErrorCode.FILE_NOT_FOUND, e.getMessage());
        } catch (IOException e) {
            throw new HBReader.HBReaderException(ErrorCode.FILE_BROKEN_ERROR, e.getMessage());
        } catch (OutOfMemoryError e) {
            throw new HBReader.HBReaderException(ErrorCode.UNKNOWN, e.getMessage());
        } catch (AndroidException e) {
            throw new HBReader.HBReaderException(ErrorCode.FILE_BROKEN_ERROR, e.getMessage());
        }
    }

    @Override
    public void close() {
        if (cipherReader != null) {
            cipherReader.dispose();
            cipherReader = null;
        }
    }

    /**
     * The name "dummy", in any case, is replaced by the first entry ending in .zbf, .book or .pdf.
     * If no entry matches, "dummy" itself is looked up. Lookup errors are printed and give null.
     */
    @Override
    public HBBookFile getBookFile(String entryName) {
        if (cipherReader == null) {
            return null;
        }

        try {
            if (entryName.equalsIgnoreCase("dummy")) {
                for (String entry : entries) {
                    if (entry.matches("(?i).+\\.(ZBF|BOOK|PDF)$")) {
                        return cipherReader.getBookFile(entry);
                    }
                }
            }
            return cipherReader.getBookFile(entryName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (AndroidException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the whole decrypted entry into an array sized by getFileSize, looping because get may
     * return fewer bytes. A read of 0 or less stops the loop early and leaves the array's tail
     * zero. The entry is then sought back to its start.
     */
    @Override
    public ByteBuffer getByteBuffer(String entryName) {
        if (cipherReader == null) {
            return null;
        }

        try {
            HBBookFile entry = cipherReader.getBookFile(entryName);
            Log.d("Renderer", entryName + " : " + entry.getFileSize());
            byte[] bs = new byte[entry.getFileSize()];
            int offset = 0;
            while (offset < entry.getFileSize()) {
                int readSize = entry.get(bs, offset, bs.length - offset);
                if(readSize <= 0)
                    break;
                offset += readSize;
            }
            entry.seek(0, 0);
            return ByteBuffer.wrap(bs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (AndroidException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
