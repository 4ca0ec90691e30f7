/*
 * Adapts an HBBookFile to the SeekableSource interface: position, read and close pass straight
 * through to the book file.
 */
package app.renriro.render;

import java.io.IOException;
import java.nio.ByteBuffer;

import io.bytes.SeekableSource;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public class BookFileChannel implements SeekableSource {

  public final RenriRoRenderer owner;
  public final HBBookFile bookFile;

  public BookFileChannel(RenriRoRenderer owner, HBBookFile bookFile) {
    this.owner = owner;
    this.bookFile = bookFile;
  }

  @Override
  public void close() throws IOException {
    bookFile.close();
  }

  @Override
  public int position() throws IOException {
    return this.bookFile.getPosition();
  }

  @Override
  public int read(ByteBuffer dest) throws IOException {
    return this.bookFile.get(dest);
  }

  @Override
  public int seek(SeekOrigin whence, int off) throws IOException {
    // Maps the begin, current and end origins to whence codes 0, 1 and 2, then returns the
    // position after the move; any other origin throws IOException.
    switch (whence) {
      case FromBegin:
        bookFile.seek(off, 0);
        break;
      case FromCurrent:
        bookFile.seek(off, 1);
        break;
      case FromEnd:
        bookFile.seek(off, 2);
        break;
      default:
        throw new IOException("illegal whence.");
    }
    return bookFile.getPosition();
  }
}
