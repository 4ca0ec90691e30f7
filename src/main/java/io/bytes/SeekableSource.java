/*
 * Contract for a byte source that is read into a ByteBuffer and repositioned with seek relative to
 * a SeekOrigin; position reports the current offset as an int.
 */
package io.bytes;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public interface SeekableSource {
	@KeepFromShrinking
	@KeepFromObfuscation
	public int position() throws IOException;
	
	public static enum SeekOrigin {
		FromBegin(0),
		FromCurrent(1),
		FromEnd(2),
		;
		
		public int value;
		SeekOrigin(int value) { this.value = value; }
		
		@KeepFromShrinking
		@KeepFromObfuscation
		public static SeekOrigin fromValue(int value) {
			for (SeekOrigin o : SeekOrigin.values()) {
				if (o.value == value) return o;
			}
			
			throw new IllegalArgumentException();
		}
	}
	
	@KeepFromShrinking
	@KeepFromObfuscation
	public int seek(SeekOrigin origin, int offset) throws IOException;	
	
	@KeepFromShrinking
	@KeepFromObfuscation
	public int read(ByteBuffer outBuffer) throws IOException;
	
	@KeepFromShrinking
	@KeepFromObfuscation
	void close() throws IOException;
}
