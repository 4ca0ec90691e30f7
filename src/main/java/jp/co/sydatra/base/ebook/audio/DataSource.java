package jp.co.sydatra.base.ebook.audio;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reader interface
 */
public interface DataSource {

    /**
     * @return total amount of bytes that can be read
     * @throws IOException
     */
    int getFileSize() throws IOException;

    /**
     * @return current position
     * @throws IOException
     */
    int position() throws IOException;

    /**
     * Move current position
     * @param offset position offset
     * @param origin where to start calculating position
     * @return new position
     * @throws IOException
     */
    int seek(int offset, SeekOrigin origin) throws IOException;

    /**
     * Read data from the source
     * @param array buffer to store data
     * @return raw data read
     * @throws IOException
     */
    int get(byte[] array) throws IOException;

    /**
     * Read data from the source
     * @param buffer buffer to store
     * @return raw data read
     * @throws IOException
     */
    int get(ByteBuffer buffer) throws IOException;

    /**
     * Close source
     * @throws IOException
     */
    void close() throws IOException;

    /**
     * Reference point for seek(): the offset is counted from the start, from the current position,
     * or from the end of the data, and seek() returns the resulting position.
     */
    enum SeekOrigin {
        BEGIN,
        CURRENT,
        END
    }

}
