/*
 * Presents an in-memory ByteBuffer as a seekable book file whose position, size and reads all act
 * on the buffer's own position and limit, so every read advances one shared cursor. The bulk reads
 * clamp to what remains and return 0 at the end instead of throwing. The short, int and float
 * reads use the buffer's byte order and throw BufferUnderflowException if too few bytes remain.
 */
package jp.co.sydatra.base.ebook.reader.source;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public class ByteBufferBookFile implements HBBookFile {
    public final NativeBookReader owner;
    public final ByteBuffer buffer;

    public ByteBufferBookFile(NativeBookReader owner, ByteBuffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public void close() {
        // Nothing to do
    }

    @Override
    public int getPosition() throws IOException {
        return buffer.position();
    }

    /**
     * The cast calls Buffer.position(int), which every runtime has, rather than the ByteBuffer
     * override. A negative pos or one past the limit throws IllegalArgumentException.
     */
    @Override
    public int setPosition(int pos) throws IOException {
        ((Buffer) buffer).position(pos);
        return buffer.position();
    }

    @Override
    public int getFileSize() throws IOException {
        return buffer.limit();
    }

    /**
     * whence 0 counts from the start, 1 from the current position and 2 from the limit. For
     * example, seek(-4, 2) on a 100-byte buffer lands at 96. Any other whence leaves the position
     * unchanged.
     */
    @Override
    public int seek(int offset, int whence) throws IOException {
        switch (whence){
            case 0:
                ((Buffer) buffer).position(offset);
                break;
            case 1:
                ((Buffer) buffer).position(buffer.position() + offset);
                break;
            case 2:
                ((Buffer) buffer).position(buffer.limit() + offset);
                break;
            default:
                return buffer.position();
        }

        return buffer.position();
    }

    /**
     * At the end this returns 0 rather than throwing, so a zero result alone does not mean the
     * data has run out.
     */
    public byte get() throws IOException, EOFException {
        if (buffer.hasRemaining()) {
            return buffer.get();
        } else {
            return 0;
        }
    }

    /**
     * Copies min(buf.length, remaining) bytes into the start of buf; with 10 bytes left and a
     * 16-byte array it returns 10.
     */
    public int get(byte[] buf) throws IOException, EOFException {
        if (buffer.hasRemaining()) {
            final int readBytes = Math.min(buf.length, buffer.remaining());
            buffer.get(buf, 0, readBytes);
            return readBytes;
        } else {
            return 0;
        }
    }

    public int get(ByteBuffer buf) throws IOException, EOFException {
        // Copy no more bytes than the target buffer can take.
        final int bytesLeft = buf.remaining();
        final int bytesInBuffer = buffer.remaining();
        // When the target has less room, the limit is lowered for a moment so put copies exactly
        // bytesLeft bytes. For example, with 100 bytes left and 30 of room, the limit moves to
        // position+30 and 30 is returned. The finally restores the limit even if put throws.
        if (bytesLeft < bytesInBuffer) {
            final int limit = buffer.limit();
            try {
                ((Buffer) buffer).limit(buffer.position() + bytesLeft);
                buf.put(buffer);
            } finally {
                ((Buffer) buffer).limit(limit);
            }
            return bytesLeft;
        } else {
            buf.put(buffer);
            return bytesInBuffer;
        }
    }

    /**
     * Fills from offset; length is clamped only to what remains in this buffer, not to the room
     * left in buf.
     */
    public int get(byte[] buf, int offset, int length) throws IOException, EOFException {
        if (buffer.hasRemaining()) {
            final int readBytes = Math.min(length, buffer.remaining());
            buffer.get(buf, offset, readBytes);
            return readBytes;
        } else {
            return 0;
        }
    }

    public short getShort() throws IOException, EOFException {
        return buffer.getShort();
    }

    public int getInt() throws IOException, EOFException {
        return buffer.getInt();
    }

    public float getFloat() throws IOException, EOFException {
        return buffer.getFloat();
    }
}
