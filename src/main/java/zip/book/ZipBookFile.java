/*
 * Presents one zip entry, already read into a ByteBuffer by ZipBookReader, as a book file; every
 * read, typed get and seek moves that buffer's position. The byte reads return 0 once nothing
 * remains instead of failing. getShort, getInt and getFloat use the buffer's own byte order and
 * throw its underflow exception past the end. The entry supplies the file size, and close does
 * nothing.
 */
package zip.book;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.nativezipfile.NativeZipEntry;

public class ZipBookFile implements HBBookFile
{
    public final ZipBookReader reader;
    
    public final ByteBuffer buffer;
    
    public final NativeZipEntry entry;
    
    public ZipBookFile(final ZipBookReader reader, final ByteBuffer buffer, final NativeZipEntry entry) {
        this.reader = reader;
        this.buffer = buffer;
        this.entry = entry;
    }
    public void close()
    {
    }

    /**
     * At the end of the buffer this returns 0 rather than throwing.
     */
    public byte get() throws IOException, EOFException
    {
        if (buffer.hasRemaining()) {
            return buffer.get();
        }
        else {
            return 0;
        }
    }

    public int get(byte[] b, int off, int len) throws IOException, EOFException
    {
        if (buffer.hasRemaining()) {
            // Copies at most what remains: asking for 100 bytes with 40 left copies 40 and returns
            // 40.
            final int readSize = Math.min(len, buffer.remaining());
            
            buffer.get(b, off, readSize);
            
            return readSize;
        }
        else {
            return 0;
        }
    }

    public int get(ByteBuffer buffer) throws IOException, EOFException
    {
        // Copies the smaller of the target's free space and the bytes left here.
        final int capacity = buffer.remaining();
        final int remaining = this.buffer.remaining();
        // Example: 10 bytes free in the target and 25 left here. The limit is lowered to position
        // plus 10 so put copies exactly 10 without overflowing the target. The finally block then
        // restores the old limit.
        if (capacity < remaining) {
            final int limit = this.buffer.limit();
            try {
                ((Buffer) this.buffer).limit(this.buffer.position() + capacity);
                buffer.put(this.buffer);
            }
            finally {
                ((Buffer) this.buffer).limit(limit);
            }
            
            return capacity;
        }
        else {
            buffer.put(this.buffer);
            
            // The target can hold everything, so all remaining bytes move and this buffer ends
            // empty.
            return remaining;
        }
    }

    public int get(byte[] b) throws IOException, EOFException
    {
        if (buffer.hasRemaining()) {
            final int readSize = Math.min(b.length, buffer.remaining());
            
            buffer.get(b, 0, readSize);
            
            return readSize;
        }
        else {
            return 0;
        }
    }

    public int getFileSize() throws IOException
    {
        // The entry's long size is narrowed to int.
        return (int)this.entry.getSize();
    }

    public float getFloat() throws IOException, EOFException
    {
        return this.buffer.getFloat();
    }

    public int getInt() throws IOException, EOFException
    {
        return this.buffer.getInt();
    }

    public int getPosition() throws IOException
    {
        return this.buffer.position();
    }

    public short getShort() throws IOException, EOFException
    {
        return this.buffer.getShort();
    }

    // whence: 0 = 先頭から, 1 = 現在位置から, 2 = 末尾から
    public int seek(int offset, int whence) throws IOException {
        // Each case returns the new position. position throws IllegalArgumentException for a
        // target below 0 or above the limit, and an unknown whence leaves the position unchanged.
        // Example: with limit 100, seek(-4, 2) moves to 96.
        switch (whence) {
        case 0:
            // Casting to Buffer selects Buffer.position(int) rather than ByteBuffer's covariant
            // override.
            return ((Buffer) this.buffer).position(offset).position();
        case 1:
            return ((Buffer) this.buffer).position(this.buffer.position() + offset).position();
        case 2:
            return ((Buffer) this.buffer).position(this.buffer.limit() + offset).position();
        default:
            return this.buffer.position();
        }
    }

    public int setPosition(int position) throws IOException {
        return ((Buffer) this.buffer).position(position).position();
    }

}
