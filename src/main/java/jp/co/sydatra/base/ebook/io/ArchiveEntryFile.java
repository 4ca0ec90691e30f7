/*
 * Reads one entry of an archive opened by ArchiveCipherFileReader, implementing HBBookFile on top
 * of the native kcfr calls. The constructor resolves the entry name to an index with n_0. Every
 * later method passes the owner's current handle together with that index to a single native call.
 * Each reading method first checks that the owner exists, its handle is not 0 and the index is not
 * -1. Native OutOfMemoryError and AndroidException are turned into IOException. The multi-byte
 * getters decode big-endian values from the bytes filled in by n_1.
 */
package jp.co.sydatra.base.ebook.io;

import android.util.AndroidException;
import android.util.Log;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * アーカイブ内のエントリーを読み込むHBBookFileインタフェースの実装クラス。
  */
@Keep
@KeepPublicClassMembers
public class ArchiveEntryFile implements HBBookFile {

    /**
     * ネイティブライブラリーを読み込みます。
     */
    static {
        System.loadLibrary( "kcfr" );
    }

    /**
     * The handle is read from the owner on every call instead of being copied, so a reader notices
     * when its owner has been disposed.
     */
    public ArchiveCipherFileReader mOwner = null;
    /**
     * Index of the entry inside the archive. -1 means not resolved, which makes every reading
     * method throw.
     */
    public int mEntryIndex = -1;
    /**
     * The name given to the constructor, kept because it is the owner's cache key and close needs
     * it to remove this reader.
     */
    public String filePath = null;

    /**
     * アーカイブ内の指定されたエントリーを開きます。
     */
    public ArchiveEntryFile( ArchiveCipherFileReader owner, String fileName ) throws FileNotFoundException, AndroidException {
        mOwner = owner;
        filePath = fileName;

        byte[]  filepathbuf;
        try {
            // Entry names go to native code as UTF-8 bytes, the same encoding the owner uses for
            // the archive path.
            filepathbuf = fileName.getBytes( "UTF-8" );
        } catch ( UnsupportedEncodingException e) {
            throw new AndroidException();
        }

        try {
            mEntryIndex = n_0( mOwner.getFileId(), filepathbuf );
            // n_0 signals a missing entry by returning -1, which is turned here into a
            // FileNotFoundException carrying the name.
            if (mEntryIndex == -1) {
                throw new FileNotFoundException( fileName + " は見つかりません。" );
            }
        } catch ( FileNotFoundException e ) {
            throw e;
        }
    }

    /**
     * HBBookFile#close()の実装。
     *
     * @see HBBookFile#close()
     */
    @Override
    public void close() {
        if ( mOwner == null ) {
            Log.d( "ebookN", "KinoppyEntryFile.close(): mOwner is null." );
            return;
        }
        // Closing only drops this reader from the owner's cache. The archive handle stays open,
        // and the next getBookFile for the same name builds a new reader.
        mOwner.removeEntry( filePath );
    }

    /**
     * HBBookFile#get()の実装。
     *
     * @see HBBookFile#get()
     */
    @Override
    public byte get() throws IOException, EOFException {

        // This guard opens every reading method, so a reader whose owner was disposed throws
        // instead of passing handle 0 to native code.
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }

        try {
            // A one-element array asks n_1 for a single byte, in the same way the other getters
            // size their arrays to the value they decode.
            byte[] buffer = new byte[ 1 ];
            n_1( mOwner.getFileId(), mEntryIndex, buffer );
            return buffer[ 0 ];
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "OutOfMemoryError" );
            throw ie;
        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    @Override
    public int getFileSize() throws IOException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }

        try {
           // An AndroidException is wrapped in IOException, as in the other methods.
           return n_6( mOwner.getFileId(), mEntryIndex );
        } catch (AndroidException e) {
            e.printStackTrace();
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#getFloat()の実装。
     *
     * @see HBBookFile#getFloat()
     */
    @Override
    public float getFloat() throws IOException, EOFException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }
        try {
            byte[] buffer = new byte[ 4 ];
            int   length = n_1( mOwner.getFileId(), mEntryIndex, buffer );
            // A count below 4 means the value was not read in full, so an IOException is thrown
            // rather than decoding the zero bytes left in the new array.
            if ( length < 4 ) {
                throw new IOException();
            }
            // The four bytes are combined big-endian into int bits, which are then reinterpreted
            // as a float. For example, 0x3F 0x80 0x00 0x00 gives 0x3F800000, which is 1.0f.
            return Float.intBitsToFloat( (buffer[ 0 ] << 24) +  (buffer[ 1 ] << 16 & 0x00ff0000) +  (buffer[ 2 ] << 8 & 0x0000ff00) + (buffer[ 3 ] & 0x000000ff) );
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "OutOfMemoryError" );
            throw ie;
        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#getInt()の実装。
     *
     * @see HBBookFile#getInt()
     */
    @Override
    public int getInt() throws IOException, EOFException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }
        try {
            byte[] buffer = new byte[ 4 ];
            int   length = n_1( mOwner.getFileId(), mEntryIndex, buffer );
            if ( length < 4 ) {
                throw new IOException();
            }
            // Bytes are sign-extended when promoted to int, so bytes 1 to 3 are masked to 8 bits
            // after shifting. Byte 0 needs no mask because the shift by 24 pushes the extended
            // bits out. Example: 0x01 0x02 0x03 0x04 gives 0x01020304 = 16909060. If byte 1 is
            // 0xFF, it shifts to 0xFFFF0000, and & 0x00ff0000 leaves 0x00FF0000.
            return (buffer[ 0 ] << 24) +  (buffer[ 1 ] << 16 & 0x00ff0000) +  (buffer[ 2 ] << 8 & 0x0000ff00) + (buffer[ 3 ] & 0x000000ff);
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "OutOfMemoryError" );
            throw ie;
        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#getPosition()の実装。
     *
     * @see HBBookFile#getPosition()
     */
    @Override
    public int getPosition() throws IOException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }
        try {
            return n_4( mOwner.getFileId(), mEntryIndex );

        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#getShort()の実装。
     *
     * @see HBBookFile#getShort()
     */
    @Override
    public short getShort() throws IOException, EOFException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }
        try {
            byte[] buffer = new byte[ 2 ];
            long   length = n_1( mOwner.getFileId(), mEntryIndex, buffer );
            if ( length < 2 ) {
                throw new IOException();
            }
            // Both bytes are masked, and the cast keeps the low 16 bits as a signed value. For
            // example, 0x12 0x34 gives 4660, while 0xFF 0xFE gives 0xFFFE, which becomes -2.
            return (short)((buffer[ 0 ] << 8 & 0x0000ff00) + (buffer[ 1 ] & 0x000000ff) );
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "OutOfMemoryError" );
            throw ie;
        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#seek()の実装。
     *
     * @see HBBookFile#seek()
     */
    @Override
    public int seek( int base, int offset ) throws IOException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }
        try {
            // Both arguments go straight to n_3, and its int result is returned unchanged.
            // getBookFile calls this with (0, 0) before caching a new reader.
            return  n_3( mOwner.getFileId(), mEntryIndex, base, offset );

        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#setPosition()の実装。
     *
     * @see HBBookFile#setPosition()
     */
    @Override
    public int setPosition( int offset ) throws IOException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }
        try {
            // The offset reaches n_5 without any range check on this side.
            return  n_5( mOwner.getFileId(), mEntryIndex, offset );

        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#get( byte[] buffer )の実装。
     *
     * @see HBBookFile#get( byte[] buffer )
     */
    @Override
    public int get( byte[] buffer ) throws IOException, EOFException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }

        try {
            // The whole array is offered to n_1 and its count is returned as is, so callers must
            // rely on that value rather than buffer.length.
            int length = n_1( mOwner.getFileId(), mEntryIndex, buffer );
            return length;
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "OutOfMemoryError" );
            throw ie;
        } catch ( AndroidException e ) {
            IOException ie = new IOException( "native errs" );
            throw ie;
        }
    }

    /**
     * HBBookFile#get( byte[] buffer, int offset, int length )の実装。
     *
     * @see HBBookFile#get( byte[] buffer, int offset, int length )
     */
    @Override
    public int get( byte[] buffer, int offset, int length ) throws IOException, EOFException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }

        try {
            // The length parameter is reused to hold the count reported by n_2, and that count is
            // what the method returns.
            length = n_2( mOwner.getFileId(), mEntryIndex, buffer, offset, length );
            return length;
        } catch ( EOFException e ) {
            throw e;
        } catch ( IOException e ) {
            throw e;
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "out of memory" );
            throw ie;
        } catch ( AndroidException e ) {
            IOException ie = new IOException( "Android exception" );
            throw ie;
        }
    }

    /**
     * HBBookFile#get( ByteBuffer buffer )の実装。
     *
     * @see HBBookFile#get( ByteBuffer buffer )
     */
    @Override
    public int get( ByteBuffer buffer ) throws IOException, EOFException {
        if ( mOwner == null || mOwner.getFileId()==0 || mEntryIndex == -1 ) {
            throw new IOException( "no file or no entry" );
        }

        try {

            // Only the bytes that n_2 reports as read are put into buffer, so its position
            // advances by the returned length.
            byte[] b = new byte[buffer.remaining()];

            // A temporary array of exactly remaining() bytes is filled from offset 0. With nothing
            // remaining, zero bytes are requested.
            int length = n_2( mOwner.getFileId(), mEntryIndex, b, 0, buffer.remaining() );

            // With a count of 0 or less nothing is copied, and the count is still returned to the
            // caller.
            if ( length > 0 ) {
                buffer.put(b, 0, length);
            }

            return length;
        } catch ( EOFException e ) {
            // Read failures are logged through HyBookLogger before they are rethrown. The
            // OutOfMemoryError path below is converted without logging.
            HyBookLogger.logError(ArchiveEntryFile.class, e);
            throw e;
        } catch ( IOException e ) {
            HyBookLogger.logError(ArchiveEntryFile.class, e);
            throw e;
        } catch ( OutOfMemoryError e ) {
            IOException ie = new IOException( "out of memory" );
            throw ie;
        } catch ( AndroidException e ) {
            HyBookLogger.logError(ArchiveEntryFile.class, e);
            IOException ie = new IOException( "Android exception" );
            throw ie;
        }
    }

    /**
     * Resolves an entry name to an index, returning -1 for a missing entry.
     */
    public final native int n_0( long fileId, byte[] filename ) throws FileNotFoundException;

    /**
     * Its int result is treated as the number of bytes placed in the array.
     */
    public final native int n_1( long fileHandle, int entry, byte[] buffer ) throws IOException, OutOfMemoryError, AndroidException, EOFException;

    /**
     * Reads into a slice of the array and returns the count. Both ranged get methods use it.
     */
    public final native int n_2( long fileHandle, int entry, byte[] buffer, int offset, int length ) throws IOException, OutOfMemoryError, AndroidException, EOFException;

    public final native int n_3( long fileHandle, int entry, int filePointer, int rInfo ) throws IOException, AndroidException;

    public final native int n_4( long fileHandle, int entry ) throws IOException, AndroidException;

    public final native int n_5( long fileHandle, int entry, int offset ) throws IOException, AndroidException;

    public final native int n_6( long fileHandle, int entry ) throws AndroidException;
}
