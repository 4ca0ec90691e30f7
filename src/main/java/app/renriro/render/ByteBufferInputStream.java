/*
 * InputStream over a ByteBuffer; each read consumes bytes from the buffer's position up to its
 * limit.
 */
package app.renriro.render;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {

  public final ByteBuffer buffer;

  public ByteBufferInputStream(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public int read() throws IOException {
    if (buffer.hasRemaining()) {
      // Masking gives 0..255, so a 0xFF byte is not mistaken for the -1 end marker.
      return buffer.get() & 0xFF;
    }
    return -1;
  }
  @Override
  public int read(byte[] data, int off, int len) {
    if (buffer.hasRemaining()) {
      int n = Math.min(len, buffer.remaining());
      buffer.get(data, off, n);
      return n;
    }
    return -1;
  }
}
