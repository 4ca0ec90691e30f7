/*
 * Reads the 10-byte ID3v2 tag header at the start of an audio file: the identifier, the version,
 * the flags, and a four-byte size in which each byte carries 7 bits. Mp3Decoder.open uses isId3
 * and getTagSize to skip the tag.
 */
package jp.co.sydatra.base.ebook.audio;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class Id3Header {

    public byte[] identifier = new byte[3];
    public byte[] version = new byte[2];
    public byte[] size = new byte[4];
    public byte flags;

    public Id3Header(byte[] buf) {
        this(ByteBuffer.wrap(buf));
    }

    /**
     * For example, size bytes 0,0,2,1 give 2*128+1 = 257. Flag bit 0x10 (footer present) adds 10
     * more. The 10-byte header itself is not counted.
     */
    public int getTagSize() {
        int size = 0;
        for (int i = 0; i < 4; i++) {
            size = size * 128 + (this.size[i] & 0x7f);
        }
        if ((flags & 0x10) > 0) {
            size += 10;
        }
        return size;
    }

    public boolean isId3() {
        String tag = new String(identifier);
        return "ID3".equals(tag);
    }

    /**
     * Reads in the tag's byte order, where flags comes before size.
     */
    public Id3Header(ByteBuffer buf) {
        buf.get(identifier);
        buf.get(version);
        flags = buf.get();
        buf.get(size);
    }

    @Override
    public String toString() {
        return "tag: " + new String(identifier)
                + "version: " + Arrays.toString(version)
                + "flags: " + flags
                + "size: " + getTagSize();
    }
}
