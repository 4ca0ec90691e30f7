/*
 * Opens an archive through a native library and keeps the native handle plus an insertion-ordered
 * map of entries that native code fills. The constructor opens the file and lists its entries in
 * one step. A read allocates a fresh direct buffer and has native code copy the entry into it
 * through the handle, so reads need an open handle. close releases the handle at most once and
 * zeroes it, and finalize calls close.
 */
package jp.co.sydatra.nativezipfile;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeZipFile {

    public final Map<String, NativeZipEntry> entries;
    public final String path;

    static {
        // Runs once when the class loads, before any native method of this class can be called.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("nzf");
    }

    public long handle = 0;

    public NativeZipFile(final String path) {
        entries = new LinkedHashMap<>();
        this.path = path;
        
        handle = nativeOpen(path);
        nativeGetEntries(handle, entries);
    }
    
    public ByteBuffer getEntryBuffer(final String name) {
        ByteBuffer buffer = null;
        
        // An unknown name gives null, not an exception.
        if (entries.containsKey(name)) {
            buffer = readEntryBuffer(entries.get(name));
        }
        
        return buffer;
    }
    
    public Collection<NativeZipEntry> getEntries() {
        return entries.values();
    }
    
    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }
    

    public NativeZipEntry getEntry(final String name) {
        return entries.get(name);
    }


    public ByteBuffer readEntryBuffer(final NativeZipEntry entry) {
        final long size = entry.getSize();
        // The long size is cast to int, so each entry must fit in an int-sized buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect((int) size);

        nativeGetByteBuffer(handle, entry.getData(), size, buffer);

        return buffer;
    }


    public void close() {
        // Zero marks a closed or never-opened handle, so repeated calls, including the one from
        // finalize, release it only once.
        if (handle != 0) {
            nativeClose(handle);
            handle = 0;
        }
    }


    public final synchronized native long nativeOpen(final String entryFile);

    public final synchronized native void nativeClose(final long handle);
    
    public final synchronized native void nativeGetEntries(final long handle, final Map<String, NativeZipEntry> entries);
        
    public final synchronized native void nativeGetByteBuffer(final long handle, final byte[] entryFile, final long size, final ByteBuffer buffer);

}
