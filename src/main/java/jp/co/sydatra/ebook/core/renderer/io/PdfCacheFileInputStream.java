/*
 * Reads a file through native methods from the pdfcfs library, keyed by a public int handle where
 * 0 means closed. Byte reads, position queries and skips each call native code with that handle.
 * Typed reads of int, char, float and long let TextAttribute restore what the output stream's
 * typed writes saved. Native runtime failures mostly become IOException, while available and skip
 * report 0 instead. Mark and reset do nothing, and markSupported is false.
 */
package jp.co.sydatra.ebook.core.renderer.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PdfCacheFileInputStream extends InputStream {

	public int handle = 0;
	/**
	 * Total byte count the stream treats as its end: available and skip measure against it, and
	 * close zeroes it.
	 */
	public long size = 0;
	
	public PdfCacheFileInputStream() {}

	@Override
	public int available() {
		int res = 0;
		try {
			// Bytes left are size minus the native read position. Any runtime failure, including
			// the one raised for more than Integer.MAX_VALUE, reports 0.
			long position = nativePosition(handle);
			long available = size - position;
			if (available <= Integer.MAX_VALUE)
				res = (int)available;
			else
				throw new RuntimeException();
		} catch (RuntimeException ex) {
			// too large or position unknown: report nothing available
		}
		return res;
	}

	@Override
	public void close() throws IOException {
		// Closing twice, or closing a stream whose handle was never set, returns at once.
		if (handle == 0) return;
		try {
			// The handle is copied and the fields are cleared before the native call, so the
			// stream already reads as closed even if that call throws.
			int h = handle;
			handle = 0;
			size = 0;
			n_101(h);
			handle = 0;
		} catch (RuntimeException ex) {
            throw new IOException();
		}
	}

	@Override
	public void mark(int readlimit) {
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read() throws IOException {
		try {
			byte[] buffer = new byte[1];
			// n_102 returns how many bytes it put into the buffer, and anything under 1 is taken
			// as end of stream.
			int n = n_102(handle, buffer, 0, 1);
			if (n < 1) return -1;
			// Masking turns a signed byte such as -1 into 255, keeping results in 0..255 so they
			// never match the -1 end marker.
			return buffer[0] & 0xFF;
			
		} catch (OutOfMemoryError ex) {
			throw new IOException();
		}
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		try {
			// The native count is returned unchanged, so the end-of-stream value is whatever n_102
			// reports.
			return n_102(handle, buffer, 0, buffer.length);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}
	
	@Override
	public int read(byte[] buffer, int position, int count) throws IndexOutOfBoundsException, IOException {
		// Only the upper bound is checked: position 4 and count 8 on a 10-byte buffer gives 12 >
		// 10 and throws.
		if (position + count > buffer.length) throw new IndexOutOfBoundsException();
		try {
			return n_102(handle, buffer, position, count);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}

	@Override
	public synchronized void reset() throws IOException {
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long res = 0;
		try {
			long position = nativePosition(handle);
			// The target is clamped at size: with size 100, position 90 and byteCount 20, it
			// becomes 100 and 10 is returned.
			long newPosition = position + byteCount;
			if (newPosition > size) newPosition = size;
			n_105(handle, newPosition);
			res = newPosition - position;
		} catch (RuntimeException ex) {
			res = 0;
		}
		return res;
	}
	
	/**
	 * Typed reads wrap a native runtime failure in an IOException whose message is rt: followed by
	 * the original message.
	 */
	public int readInt() throws IOException {
		try {
			return n_107(handle);
		} catch (RuntimeException ex) {
			throw new IOException("rt:" + ex.getMessage());
		}
	}
	
	public char readChar() throws IOException {
		try {
			return n_106(handle);
		} catch (RuntimeException ex) {
			throw new IOException("rt:" + ex.getMessage());
		}
	}
	
	public float readFloat() throws IOException {
		try {
			return n_108(handle);
		} catch (RuntimeException ex) {
			throw new IOException("rt:" + ex.getMessage());
		}
	}
	
	public long readLong() throws IOException {
		try {
			return n_109(handle);
		} catch (RuntimeException ex) {
			throw new IOException("rt:" + ex.getMessage());
		}
	}

	/**
	 * Wraps n_104, the native read position that available and skip subtract from size.
	 */
	private long nativePosition(int handle) throws RuntimeException {
		return n_104(handle);
	}

	private native int n_100(String path, int forWrite) throws FileNotFoundException;
	
	private native int n_101(int handle) throws RuntimeException;
	
	private native int n_102(int handle, byte[] buffer, int position, int count) throws RuntimeException, IOException;
	
	private native long n_103(int handle) throws RuntimeException, IOException;
	
	private native long n_104(int handle) throws RuntimeException;
	
	private native int n_105(int handle, long position) throws RuntimeException, IOException;
	
	private native char n_106(int handle) throws RuntimeException, IOException;
	
	private native int n_107(int handle) throws RuntimeException, IOException;
	
	private native float n_108(int handle) throws RuntimeException, IOException;
	
	private native long n_109(int handle) throws RuntimeException, IOException;
	
	static {
		// Loads pdfcfs once at class initialization, before any native method here can be called.
		System.loadLibrary("pdfcfs");
	}
}
