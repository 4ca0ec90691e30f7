/*
 * Holds one archive entry: the raw bytes of its name, its size and an offset, with the readable
 * name decoded once in the constructor from those bytes in a chosen encoding.
 */
package jp.co.sydatra.nativezipfile;

import java.io.UnsupportedEncodingException;

import proguard.annotation.Keep;

@Keep
public class NativeZipEntry {
    public final String name;

    public final byte[] data;
    public final long size;
    public final long offset;

    @Keep
    public NativeZipEntry(final byte[] data, final String enc, final long size, final long offset) throws UnsupportedEncodingException {
        this.data = data;
        this.size = size;
        this.offset = offset;
        // Encoding labels map to Java charset names, so "SJIS" becomes Shift_JIS, and any other
        // label falls back to UTF-8. A null enc throws NullPointerException from the switch.
        switch (enc) {
            case "SJIS":
                name = new String(this.data, "Shift_JIS");
                break;
            case "EUC-JP":
                name = new String(this.data, "EUC-JP");
                break;
            case "ISO-2022-JP":
                name = new String(this.data, "ISO-2022-JP");
                break;
            default:
                name = new String(this.data, "UTF-8");
                break;
        }
    }
    
    public byte[] getData() {
        return data;
    }
    
    public long getSize() {
        return size;
    }
    
    @Keep
    public String getName() {
        return name;
    }

}
