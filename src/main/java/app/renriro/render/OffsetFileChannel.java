/*
 * PositionalChannel over a FileChannel that shifts every read by a fixed offset. readAt uses
 * positional reads, so the channel's own position is untouched; with offset 1000, readAt(buf, 16)
 * reads from file byte 1016.
 */
package app.renriro.render;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import app.crypto.channel.PositionalChannel;

public final class OffsetFileChannel implements PositionalChannel {
  public final FileChannel channel;
  public final long offset;

  public OffsetFileChannel(FileChannel channel, long offset) {
    this.channel = channel;
    this.offset = offset;
  }

  @Override
  public int readAt(ByteBuffer buffer, long offset) throws IOException {
    return channel.read(buffer, this.offset + offset);
  }

  @Override
  public void close() throws IOException {
    channel.close();
  }

  @Override
  public boolean isOpen() {
    return channel.isOpen();
  }
}
