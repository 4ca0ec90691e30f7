/*
 * Treats one file on disk as a book whose single entry is its own path. Streamed reads go through
 * a read-only FileChannelBookFile, and whole reads load the file into memory. The reader is never
 * progressive.
 */
package jp.co.sydatra.base.ebook.reader.source;

import android.util.AndroidException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public class SingleFileReader extends AbstractBookReader  {
    public File tempFile = null;

	/**
	 * With no tempPath, the temp file is the book path plus ".temp".
	 */
	public SingleFileReader(String path, String tempPath) {
        super(path);
		entries.add(path);
        if (tempPath == null) {
            tempPath = String.format("%s.temp", path);
        }
        this.tempFile = new File(tempPath);
	}

	@Override
	public void close() {
	}

	/**
	 * entryName is ignored; each call opens a new channel on path, which the caller must close.
	 */
	@Override
	public HBBookFile getBookFile(String entryName) {
		try {
			return new FileChannelBookFile(path, "r");
		} catch (AndroidException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * entryName is opened as a file path in its own right, not resolved against path. The stream
	 * is closed in finally even when reading fails.
	 */
	@Override
	public ByteBuffer getByteBuffer(String entryName) {
		FileInputStream is = null;
		try {
            File file = new File(entryName);
			is = new FileInputStream(file);
			ByteBuffer buf = readBytes(is, (int)file.length());
			return buf;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			try {
				if (is != null)
					is.close();
			}
			catch(IOException __e) {
				__e.printStackTrace();
			}
		}
	}

    @Override
    public File getTempPath() {
        return tempFile;
    }

    @Override
	public boolean isProgressive() {
		return false;
	}
}
