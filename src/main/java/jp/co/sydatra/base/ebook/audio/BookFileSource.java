/*
 * Adapts a book file opened through HBReader to the DataSource interface, so the audio players can
 * read audio stored inside a book. Each method forwards to the HBBookFile. seek passes the
 * SeekOrigin's ordinal as the origin code, so reordering SeekOrigin's constants changes the codes
 * passed.
 */
package jp.co.sydatra.base.ebook.audio;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

public class BookFileSource implements DataSource {

    public HBBookFile bookFile;

    /**
     * The file comes from reader.getBookFile and is not checked here, so every later call relies
     * on that lookup having returned a file.
     */
    public BookFileSource(HBReader reader, String bookFilePath) {
        bookFile = reader.getBookFile(bookFilePath);
    }

    @Override
    public int seek(int pos, SeekOrigin origin) throws IOException {
        return bookFile.seek(pos, origin.ordinal());
    }


    @Override
    public int getFileSize() throws IOException {
        return bookFile.getFileSize();
    }

    @Override
    public void close() throws IOException {
        bookFile.close();
    }

    @Override
    public int get(byte[] buf) throws IOException {
        return bookFile.get(buf);
    }

    @Override
    public int position() throws IOException {
        return bookFile.getPosition();
    }

    @Override
    public int get(ByteBuffer buf) throws IOException {
        return bookFile.get(buf);
    }
}
