/*
 * Reads a book through a native reader that parses the file in the background. Meanwhile a worker
 * thread finds the content id among the parsed entries, obtains its 16-byte key and stores it.
 * Until the key is set, getEntries returns an empty list and isProgressive reports true. Entry
 * reads pass whatever key is current plus a fallback key. close shuts the native reader and
 * interrupts the worker.
 */
package jp.co.sydatra.base.ebook.reader.source;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.sydatra.base.ebook.license.LicenseRequester;
import jp.co.sydatra.base.ebook.util.LicenseCrypto;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException.ErrorCode;
import jp.co.sydatra.ebook.io.nkr.NativeKBEReader;

public class NativeBookReader implements HBReader {
    /**
     * Null until the worker calls setKey; setKey, getEntries and isProgressive touch it under this
     * object's lock.
     */
    public byte[] key;
    public final NativeKBEReader nativeReader = new NativeKBEReader();
    public final ParseThread parseThread;
    public final byte[] defaultKey;
    public final File tempFile;

    /**
     * A null path, or one that is not a regular file, throws FILE_NOT_FOUND. The worker starts
     * right after the native reader opens the file. With no tempPath, the temp file is the book
     * path plus ".temp", so book.dat gives book.dat.temp.
     */
    public NativeBookReader(String path, String tempPath) throws HBReaderException{
        if (path == null) {
            throw new HBReaderException(ErrorCode.FILE_NOT_FOUND, "File not found");
        }

        if (!(new File(path).isFile())) {
            throw new HBReader.HBReaderException(ErrorCode.FILE_NOT_FOUND, "File not found" + path);
        }

        nativeReader.open(path);
        parseThread = new ParseThread();
        parseThread.start();
        defaultKey = LicenseCrypto.getFallbackKey();
        if (tempPath == null) {
            tempPath = String.format("%s.temp", path);
        }
        tempFile = new File(tempPath);
    }

    @Override
    public void close() {
        nativeReader.close();
        parseThread.interrupt();
    }

    /**
     * Returns null when the native reader yields no buffer for the name. The wrapper shares that
     * buffer, so reads on the result move its position.
     */
    @Override
    public HBBookFile getBookFile(String entryName) {
        final ByteBuffer byteBuffer = nativeReader.getEntry(entryName, key, defaultKey);
        if(byteBuffer == null)
            return null;

        return new ByteBufferBookFile(this, byteBuffer);
    }

    @Override
    public ByteBuffer getByteBuffer(String entryName) {
        return nativeReader.getEntry(entryName, key, defaultKey);
    }

    /**
     * Only the key check holds the lock; the entry list itself is fetched outside it.
     */
    @Override
    public List<String> getEntries() {
        synchronized(this) {
            if(key == null)
                return new ArrayList<String>();
        }
        return nativeReader.getEntries();
    }

    @Override
    public File getTempPath() {
        return tempFile;
    }

    /**
     * Stays progressive until a key is set and parsing has completed. For example, a key that is
     * present while parsing still runs gives true.
     */
    @Override
    public boolean isProgressive() {
        final boolean isParseCompleted = nativeReader.isParseCompleted();
        final byte[] currentKey;
        synchronized(this) {
            currentKey = key;
        }
        return currentKey == null || !isParseCompleted;
    }

    // Polls the entries until a .TSCID entry shows up or parsing has completed.
    public final String findTscidPrefix() {
        // The completion flag is read before each scan, so one more full scan happens after
        // parsing ends and a late entry is still found. Returns the name up to ".TSCID" in any
        // case, so "AB12.tscid" gives "AB12". The loop does not sleep between scans.
        for(;;) {
            final boolean isCompleted = nativeReader.isParseCompleted();
            for(String entryName : NativeBookReader.this.nativeReader.getEntries()) {
                final int idx = entryName.toUpperCase(Locale.ROOT).indexOf(".TSCID");
                if(idx < 0)
                    continue;

                return entryName.substring(0, idx);
            }

            if(isCompleted)
                return null;
        }
    }

    public final void setKey(byte[] key) {
        synchronized(this) {
            this.key = key;
        }
    }

    public final void handleError(HBReader.HBReaderException e) {
    }

    public final void notifyParseCompletion() {
        nativeReader.notifyCompletion();
    }

    /**
     * A stored 16-byte key is returned without a request. Otherwise fetchLicense is called,
     * negative results map to the same error codes as the archive reader (-4, -3, -2, -1, else
     * UNKNOWN), and the key is loaded again.
     */
    public final byte[] fetchKey(String tscid) throws HBReaderException {
        final byte[] tscKey = LicenseCrypto.loadContentKey(tscid);
        if (tscKey != null && tscKey.length == 16)
            return tscKey;

        final int ret = new LicenseRequester().fetchLicense(tscid);
        if (ret < 0) {
            if (ret == -4) {
                throw new HBReaderException(ErrorCode.LICENSE_GET_LICENSE_OVER_ERROR, "tscid =" + tscid);
            }
            else if (ret == -3) {
                throw new HBReaderException(ErrorCode.LICENSE_NETWORK_ERROR, "tscid =" + tscid);
            }
            else if (ret == -2) {
                throw new HBReaderException(ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR, "tscid =" + tscid);
            }
            else if (ret == -1) {
                throw new HBReaderException(ErrorCode.LICENSE_NEED_LOGIN_ERROR, "tscid =" + tscid);
            }
            else {
                throw new HBReaderException(ErrorCode.UNKNOWN, "tscid =" + tscid);
            }
        }

        final byte[] newTscKey = LicenseCrypto.loadContentKey(tscid);
        if (newTscKey == null || newTscKey.length != 16) {
            throw new HBReaderException(ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR, "LICENSE_UNKNOWN key = " + key);
        }

        return newTscKey;
    }

    /**
     * Runs once per reader: find the content id, fetch its key and publish it, then poll once a
     * second until parsing is done and notify the native reader. A license error goes to
     * handleError and leaves the key null. An interrupt from close ends the sleep.
     */
    private class ParseThread extends Thread {
        @Override
        public void run() {
            try {
                final String tscidPrefix = NativeBookReader.this.findTscidPrefix();
                final byte[] key = NativeBookReader.this.fetchKey(tscidPrefix);
                NativeBookReader.this.setKey(key);
                while(!nativeReader.isParseCompleted()) {
                    sleep(1000);
                }
                NativeBookReader.this.notifyParseCompletion();
            } catch (HBReaderException e) {
                NativeBookReader.this.handleError(e);
            } catch (InterruptedException e) {
                // Already closed
            }
        }
    }
}
