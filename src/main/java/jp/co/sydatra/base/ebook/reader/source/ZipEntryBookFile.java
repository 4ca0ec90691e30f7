/*
 * Gives access to one entry of a ZipBook archive by keeping its own byte offset and reopening the
 * entry's forward-only stream for each get(byte[]), then skipping to that offset. setPosition
 * moves the offset directly, and get(byte[]) advances it by the bytes read.
 */
package jp.co.sydatra.base.ebook.reader.source;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public class ZipEntryBookFile implements HBBookFile {
    public final ZipBook archive;
    public ZipEntry entry;
    /**
     * Offset within the uncompressed entry where the next get(byte[]) starts.
     */
    public int position;

    public ZipEntryBookFile(ZipBook archive, ZipEntry entry) {
        this.archive = archive;
        this.position = 0;
        this.entry = entry;
    }

    @Override
    public void close() {
        // Do nothing
    }

    @Override
    public int getPosition() throws IOException {
        return position;
    }

    @Override
    public int setPosition(int pos) throws IOException {
        return this.position = pos;
    }

    /**
     * getSize is the uncompressed size, or -1 when the archive does not record it, narrowed to
     * int.
     */
    @Override
    public int getFileSize() throws IOException {
        return (int)entry.getSize();
    }

    @Override
    public int seek(int pos, int origin) throws IOException {
        return 0;
    }

    @Override
    public byte get() throws IOException, EOFException {
        return 0;
    }

    @Override
    public int get(byte[] buf) throws IOException, EOFException {
        // Each call opens a fresh stream and skips to position, so the cost grows with the offset.
        // For example, position 4096 and a 1024-byte array skips 4096 bytes, fills up to 1024 and
        // leaves position at 5120.
        InputStream stream = ZipBook.getZipFile(archive).getInputStream(entry);
        try {
            long skipped = stream.skip(position);
            // skip may skip fewer bytes than asked, so skipping repeats until the position is reached
            // or the entry ends.
            while (skipped < position) {
                long n = stream.skip(position - skipped);
                // skip can return 0 before the end, so one byte is read to tell progress from end
                // of entry. A byte read counts as one skipped, and -1 stops the skipping.
                if (n <= 0) {
                    if (stream.read() < 0) {
                        break;
                    }
                    n = 1;
                }
                skipped += n;
            }

            int readBytes = 0;

            // Fills the whole array unless the entry ends first, so a count below buf.length means
            // the entry ended.
            while (readBytes < buf.length) {
                int bytes = stream.read(buf, readBytes, buf.length - readBytes);
                if (bytes >= 0) {
                    readBytes += bytes;
                } else {
                    break;
                }
            }

            position += readBytes;
            return readBytes;
        } finally {
            // The stream is closed in finally, so a failed skip or read does not leave it open.
            stream.close();
        }
    }

    @Override
    public int get(ByteBuffer buf) throws IOException, EOFException {
        return 0;
    }

    @Override
    public int get(byte[] buf, int offset, int length) throws IOException, EOFException {
        return 0;
    }

    @Override
    public short getShort() throws IOException, EOFException {
        return 0;
    }

    @Override
    public int getInt() throws IOException, EOFException {
        return 0;
    }

    @Override
    public float getFloat() throws IOException, EOFException {
        return 0.0F;
    }
}
