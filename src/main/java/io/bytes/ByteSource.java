/*
 * Read contract for a byte source with a length, skipping and reset. read fills the given
 * ByteBuffer and returns an int count, and every method can throw IOException.
 */
package io.bytes;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public interface ByteSource {
	@KeepFromShrinking
	@KeepFromObfuscation
	int length() throws IOException;
	
	@KeepFromShrinking
	@KeepFromObfuscation
	int skip(int length) throws IOException;

	@KeepFromShrinking
	@KeepFromObfuscation
	void reset() throws IOException;
	
	@KeepFromShrinking
	@KeepFromObfuscation
	int read(ByteBuffer outBuffer) throws IOException;
	
	@KeepFromShrinking
	@KeepFromObfuscation
	void close() throws IOException;
}
