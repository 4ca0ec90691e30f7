/*
 * Presents a file on disk, opened through RandomAccessFile, as a book file whose position and
 * reads go through its FileChannel. Each method first checks channel for null and returns 0 when
 * there is none. A failed open throws AndroidException from the constructor. Sizes and positions
 * are narrowed from long to int.
 */
package jp.co.sydatra.base.ebook.reader.source;

import android.util.AndroidException;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public class FileChannelBookFile implements HBBookFile {
    public FileChannel channel = null;

	/**
	 * mode goes to RandomAccessFile, for example "r" for read-only. An unsupported mode raises
	 * IllegalArgumentException, which is mapped to an AndroidException like the other open
	 * failures.
	 */
	public FileChannelBookFile(String path, String mode) throws AndroidException {
		try {
            channel = new RandomAccessFile(path, mode).getChannel();
		} catch (FileNotFoundException e) {
            channel = null;
            throw new AndroidException("file not found.");
		} catch (IllegalArgumentException e) {
            channel = null;
            throw new AndroidException("illegal arguments.");
		} catch(SecurityException e) {
            channel = null;
            throw new AndroidException("security exception !");
		}
	}

	/**
	 * channel is set to null only when close fails; after a successful close the field still holds
	 * the closed channel.
	 */
	@Override
	public void close() {
		if (channel == null)
			return;

		try {
			channel.close();
		} catch (IOException e) {
			e.printStackTrace();
			channel = null;
		}
	}

    @Override
    public int getPosition() throws IOException {
        if(channel == null)
            return 0;

        return (int)channel.position();
    }

	@Override
	public int setPosition(int pos) throws IOException {
        if(channel == null)
            return 0;

		channel.position(pos);
		return 0;
	}

	@Override
	public int getFileSize() {
		if (channel == null)
			return 0;

		try {
			return (int)channel.size();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

    /**
     * origin 0 counts from the start of the file, 1 from the current position and 2 from the end.
     * Any other value leaves the position alone.
     */
    @Override
    public int seek(int pos, int origin) throws IOException {
        if(channel == null)
            return 0;

        switch (origin) {
            case 0:
                channel.position(pos);
                break;
            case 1:
                channel.position(channel.position() + pos);
                break;
            case 2:
                channel.position(channel.size() + pos);
        }

        return 0;
    }

	@Override
	public byte get() throws IOException, EOFException {
        return 0;
	}

	@Override
	public int get(byte[] buffer) throws IOException, EOFException {
		if (channel == null)
			return 0;

		return channel.read(ByteBuffer.wrap(buffer));
	}

	@Override
	public int get(ByteBuffer buffer) throws IOException, EOFException {
		if (channel == null)
			return 0;

		return channel.read(buffer);
	}

	/**
	 * A positional read leaves the channel's position unchanged, so the position is moved forward
	 * by hand afterwards. For example, at position 200, asking for 64 and getting 40 copies 40
	 * bytes to buf[offset] and leaves the position at 240.
	 */
	@Override
	public int get(byte[] buf, int offset, int length) throws IOException, EOFException {
		if (channel == null)
			return 0;

		long startPos = channel.position();
		ByteBuffer wrapper = ByteBuffer.allocate(length);
		int readLen = channel.read(wrapper, startPos);
		// End of file reached
		if (readLen < 0)
			return readLen;
		channel.position(startPos + readLen);

        System.arraycopy(wrapper.array(), 0, buf, offset, readLen);

		return readLen;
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
		return 0;
	}
}
