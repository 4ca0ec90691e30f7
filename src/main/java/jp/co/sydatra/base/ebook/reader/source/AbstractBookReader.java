/*
 * Keeps a source path and a list of entry names, and reads a fixed byte count from a stream into a
 * ByteBuffer; subclasses fill the list and supply the rest of the reader interface.
 */
package jp.co.sydatra.base.ebook.reader.source;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.ebook.core.common.reader.HBReader;

public abstract class AbstractBookReader implements HBReader {
    public String path;
    public ArrayList<String> entries;

    public AbstractBookReader(String path) {
        this.path = path;
        this.entries = new ArrayList<String>(1);
    }

    /**
     * Loops because read may return fewer bytes than asked; if the stream ends early the array's
     * tail stays zero, so the buffer is still size bytes long. Returns null on an I/O error.
     */
    public ByteBuffer readBytes(InputStream is, int size) {
        try {
            int offset = 0;
            int readSize = 0;
            byte[] bs = new byte[size];
            while (offset < size) {
                if((readSize = is.read(bs, offset, size - offset)) == -1)
                    break;
                offset += readSize;
            }

            ByteBuffer buf = ByteBuffer.wrap(bs);
            return buf;
        }
        catch(IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<String> getEntries() {
        return entries;
    }
}
