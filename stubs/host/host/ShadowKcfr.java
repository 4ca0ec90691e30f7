/*
 * Each opened archive sits in the shared open map under a counting handle that Reader.n_0 hands
 * out and Reader.n_1 removes. Entry methods look the archive up by that handle. Entry.n_0 reads
 * and decrypts an entry once and caches its bytes with a position of its own. The other Entry
 * methods read, seek and size against that cached copy by the index n_0 returned, so a name must
 * be looked up before its entry is read.
 */
package host;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.io.ArchiveCipherFileReader;
import jp.co.sydatra.base.ebook.io.ArchiveEntryFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the licensed-archive library kcfr (libkcfr.so) behind ArchiveCipherFileReader and
 * ArchiveEntryFile. The archive is a zip; which entries are encrypted, and how, is not visible from
 * the Java side, so this uses a convention of its own: entries whose extension the reader names
 * ("tscid|idt|ctd|pgd|acd") are plain, all others hold AES/CTR/NoPadding data under the content
 * key, with the second key as IV. Entries are read whole and served from memory.
 */
public class ShadowKcfr {
    static final class Archive {
        final List<String> names = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        ZipFile zip;
        byte[] key;
        byte[] iv;
        List<String> plain;
    }

    private static final AtomicLong handles = new AtomicLong();
    static final Map<Long, Archive> open = new ConcurrentHashMap<>();

    @Implements(ArchiveCipherFileReader.class)
    public static class Reader {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected long n_0(byte[] path, byte[] key, byte[] iv, int bufferSize, String plainExtensions) throws IOException {
            File file = new File(new String(path, StandardCharsets.UTF_8));
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
            Archive archive = new Archive();
            archive.zip = new ZipFile(file);
            archive.key = key;
            archive.iv = iv;
            archive.plain = Arrays.asList(plainExtensions.toLowerCase().split("\\|"));
            long handle = handles.incrementAndGet();
            open.put(handle, archive);
            return handle;
        }

        @Implementation
        protected int n_1(long handle) throws IOException {
            Archive archive = open.remove(handle);
            if (archive != null) {
                archive.zip.close();
            }
            return 0;
        }
    }

    @Implements(ArchiveEntryFile.class)
    public static class Entry {
        @Implementation
        protected static void __staticInitializer__() {
        }

        /** Index of the entry, -1 when the archive has none of that name. */
        @Implementation
        protected int n_0(long handle, byte[] name) throws FileNotFoundException {
            Archive archive = open.get(handle);
            String entryName = new String(name, StandardCharsets.UTF_8);
            if (archive == null) {
                return -1;
            }
            // A name looked up again returns its cached index without rereading the zip, so its
            // position is kept.
            int index = archive.names.indexOf(entryName);
            if (index >= 0) {
                return index;
            }
            ZipEntry entry = archive.zip.getEntry(entryName);
            if (entry == null) {
                return -1;
            }
            try (InputStream in = archive.zip.getInputStream(entry)) {
                byte[] bytes = in.readAllBytes();
                String extension = entryName.substring(entryName.lastIndexOf('.') + 1).toLowerCase();
                if (!archive.plain.contains(extension)) {
                    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(archive.key, "AES"), new IvParameterSpec(archive.iv));
                    bytes = cipher.doFinal(bytes);
                }
                archive.names.add(entryName);
                archive.data.add(bytes);
                archive.positions.add(0);
                return archive.names.size() - 1;
            } catch (Exception e) {
                throw new FileNotFoundException(entryName + ": " + e);
            }
        }

        private static Archive archive(long handle) throws IOException {
            Archive archive = open.get(handle);
            if (archive == null) {
                throw new IOException("archive closed");
            }
            return archive;
        }

        @Implementation
        protected int n_1(long handle, int entry, byte[] buffer) throws IOException {
            return n_2(handle, entry, buffer, 0, buffer.length);
        }

        /** Reads up to length bytes at the entry's position; the count, less at the end. */
        @Implementation
        protected int n_2(long handle, int entry, byte[] buffer, int offset, int length) throws IOException {
            Archive archive = archive(handle);
            byte[] data = archive.data.get(entry);
            int position = archive.positions.get(entry);
            int count = Math.max(0, Math.min(length, data.length - position));
            System.arraycopy(data, position, buffer, offset, count);
            archive.positions.set(entry, position + count);
            return count;
        }

        /** Moves by offset from the start (0), the position (1) or the end (2). */
        @Implementation
        protected int n_3(long handle, int entry, int offset, int whence) throws IOException {
            Archive archive = archive(handle);
            int base = whence == 1 ? archive.positions.get(entry) : whence == 2 ? archive.data.get(entry).length : 0;
            return n_5(handle, entry, base + offset);
        }

        @Implementation
        protected int n_4(long handle, int entry) throws IOException {
            return archive(handle).positions.get(entry);
        }

        @Implementation
        protected int n_5(long handle, int entry, int position) throws IOException {
            Archive archive = archive(handle);
            int clamped = Math.max(0, Math.min(position, archive.data.get(entry).length));
            archive.positions.set(entry, clamped);
            return clamped;
        }

        @Implementation
        protected int n_6(long handle, int entry) {
            Archive archive = open.get(handle);
            return archive == null ? 0 : archive.data.get(entry).length;
        }
    }

    private ShadowKcfr() {
    }
}
