/*
 * Declares a seekable reader over one file of a book: typed reads of a byte, short, int or float,
 * bulk reads into arrays or a ByteBuffer, and position control. The Keep annotations stop
 * shrinking from renaming or removing the interface and its public members.
 */
package jp.co.sydatra.ebook.core.common.reader;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface HBBookFile {
	
	public int getFileSize() throws IOException;
	public byte get() throws IOException, EOFException;
	public short getShort() throws IOException, EOFException;
	public int getInt() throws IOException, EOFException;
	public float getFloat() throws IOException, EOFException;
	public int get(ByteBuffer buffer) throws IOException, EOFException;
	public int get(byte[] buffer) throws IOException, EOFException;
	public int get(byte[] buffer, int start, int size) throws IOException, EOFException;

	public int getPosition() throws IOException;
	public int setPosition(int position) throws IOException;
	/**
	 * from is one of the SEEK_SET, SEEK_CUR or SEEK_END constants below.
	 */
	public int seek(int offset, int from) throws IOException;

	public void close();
	
	int SEEK_CUR = 1;
	int SEEK_END = 2;
	int SEEK_SET = 0;
}
