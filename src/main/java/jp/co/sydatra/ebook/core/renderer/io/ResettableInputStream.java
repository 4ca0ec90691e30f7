/*
 * Declares a byte source that fills a ByteBuffer, reports its length, skips, closes and resets,
 * with each member kept under ProGuard.
 */
package jp.co.sydatra.ebook.core.renderer.io;

import java.io.IOException;
import java.nio.ByteBuffer;

import proguard.annotation.Keep;
import proguard.annotation.KeepImplementations;

@Keep
@KeepImplementations
public interface ResettableInputStream {
	@Keep
	int read(ByteBuffer buffer) throws IOException;
	@Keep
	int length() throws IOException;
	@Keep
	int skip(int fromPosition) throws IOException;
	@Keep
	void close() throws IOException;
	@Keep
	void reset() throws IOException;
}
