/*
 * Each open archive, and the charset its names were decoded with, are kept in two static maps
 * under the same counting handle: nativeOpen fills them, nativeClose empties them, and the other
 * methods do nothing for an unknown handle. nativeOpen walks every entry so that a name that is
 * not UTF-8 fails there, and Shift_JIS is tried instead.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.sydatra.nativezipfile.NativeZipEntry;
import jp.co.sydatra.nativezipfile.NativeZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native zip library nzf (libnzf.so) behind NativeZipFile: opens the archive with
 * java.util.zip, reading entry names as UTF-8 or, when they are not, as Shift_JIS.
 */
@Implements(NativeZipFile.class)
public class ShadowNativeZipFile {
    private static final Charset SJIS = Charset.forName("Shift_JIS");
    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, ZipFile> open = new ConcurrentHashMap<>();
    private static final Map<Long, Charset> charsets = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Returns a non-zero handle, or 0 when the file is no zip archive. */
    @Implementation
    protected long nativeOpen(String path) {
        ZipFile zip;
        Charset charset = StandardCharsets.UTF_8;
        try {
            zip = new ZipFile(path, StandardCharsets.UTF_8);
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                e.nextElement();
            }
        } catch (IllegalArgumentException | IOException utf8Failed) {
            try {
                zip = new ZipFile(path, SJIS);
                charset = SJIS;
            } catch (IOException e) {
                return 0;
            }
        }
        long handle = handles.incrementAndGet();
        open.put(handle, zip);
        charsets.put(handle, charset);
        return handle;
    }

    @Implementation
    protected void nativeGetEntries(long handle, Map<String, NativeZipEntry> entries) {
        ZipFile zip = open.get(handle);
        if (zip == null) {
            return;
        }
        boolean sjis = charsets.get(handle) == SJIS;
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = e.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            try {
                NativeZipEntry nze = new NativeZipEntry(entry.getName().getBytes(sjis ? SJIS : StandardCharsets.UTF_8),
                        sjis ? "SJIS" : "UTF-8", entry.getSize(), 0);
                entries.put(nze.getName(), nze);
            } catch (IOException ignored) {
                // UTF-8 and Shift_JIS are always present
            }
        }
    }

    /** Inflates the entry into the buffer: position 0, limit the entry's size. */
    @Implementation
    protected void nativeGetByteBuffer(long handle, byte[] name, long size, ByteBuffer buffer) {
        ZipFile zip = open.get(handle);
        if (zip == null) {
            return;
        }
        ZipEntry entry = zip.getEntry(new String(name, charsets.get(handle)));
        if (entry == null) {
            return;
        }
        byte[] chunk = new byte[8192];
        try (InputStream in = zip.getInputStream(entry)) {
            int n;
            while (buffer.hasRemaining() && (n = in.read(chunk, 0, Math.min(chunk.length, buffer.remaining()))) > 0) {
                buffer.put(chunk, 0, n);
            }
        } catch (IOException e) {
            // what was read stays; the rest of the buffer is zero
        }
        buffer.flip();
    }

    @Implementation
    protected void nativeClose(long handle) {
        charsets.remove(handle);
        ZipFile zip = open.remove(handle);
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
                // closing a read-only archive
            }
        }
    }
}
