/*
 * Writes a file through native methods from the pdfcfs library, keyed by a public int handle where
 * 0 means closed. Raw byte writes and typed writes of int, char, float and long each go straight
 * to native code. Nothing is buffered on the Java side, so flush does nothing. TextAttribute.store
 * uses the typed writes to save its fields.
 */
package jp.co.sydatra.ebook.core.renderer.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class PdfCacheFileOutputStream extends OutputStream {

	public int handle = 0;
	
	public PdfCacheFileOutputStream() {}

	@Override
	public void close() throws IOException {
		// Close does nothing when the handle is 0, so repeated closes have no effect.
		if (handle == 0) return;
		try {
			n_001(handle);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
		// The handle is cleared only after n_001 returns, so if it throws the handle stays set and
		// close can be tried again.
		handle = 0;
	}
	
	@Override
	public void flush() throws IOException {
	}
	
	@Override
	public void write(int oneByte) throws IOException {
		try {
			byte[] buffer = new byte[1];
			// The cast keeps only the low 8 bits, so an argument of 0x1FF writes the byte 0xFF.
			buffer[0] = (byte)oneByte;
			// Native runtime failures are caught and rethrown as IOException here and in every write
			// method below, so callers see a failed write.
			n_002(handle, buffer, 0, 1);
			
		} catch (RuntimeException ex) {
			throw new IOException();
		} catch (OutOfMemoryError ex) {
			throw new IOException();
		}
	}
	
	@Override
	public void write(byte[] buffer) throws IOException {
		try {
			n_002(handle, buffer, 0, buffer.length);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}
	
	@Override
	public void write(byte[] buffer, int position, int count) throws IOException, IndexOutOfBoundsException {
		// Only the end bound is checked: position 2 and count 5 on a 6-byte buffer gives 7 > 6 and
		// throws.
		if (position + count > buffer.length) throw new IndexOutOfBoundsException();
		try {
			n_002(handle, buffer, position, count);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}
	
	/**
	 * Typed values must be read back with the matching typed reads in the same order, as
	 * TextAttribute.store and restore do.
	 */
	public void writeInt(int n) throws IOException {
		try {
			n_007(handle, n);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}
	
	public void writeChar(char c) throws IOException {
		try {
			n_006(handle, c);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}
	
	public void writeFloat(float f) throws IOException {
		try {
			n_008(handle, f);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}
	
	public void writeLong(long n) throws IOException {
		try {
			n_009(handle, n);
		} catch (RuntimeException ex) {
			throw new IOException();
		}
	}

	private native int n_000(String path, int forWrite) throws FileNotFoundException, RuntimeException, OutOfMemoryError;
	
	private native int n_001(int handle) throws RuntimeException;
	
	private native int n_002(int handle, byte[] buffer, int position, int count) throws RuntimeException, IOException;
	
	private native int n_006(int handle, char c) throws RuntimeException, IOException;
	
	private native int n_007(int handle, int n) throws RuntimeException, IOException;
	
	private native int n_008(int handle, float n) throws RuntimeException, IOException;
	
	private native int n_009(int handle, long n) throws RuntimeException, IOException;
	
	static {
		// Loads pdfcfs once at class initialization, before any native method here can be called.
		System.loadLibrary("pdfcfs");
	}
}
