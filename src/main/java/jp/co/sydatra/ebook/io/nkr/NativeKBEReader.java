/*
 * Wraps a native reader for a container of named entries. When this class loads, nkrLibrary
 * registers its natives. The constructor passes native code a weak reference to this reader and
 * the Entry class, and open(path) hands the path over. Native code reports each entry through the
 * static a(ref, entry), which fills the ordered map. It signals the end through a(ref), which sets
 * parseCompleted. Callers list names with getEntries, poll isParseCompleted and read one entry
 * with getEntry; every access to the map and flag is synchronized on the reader.
 */
package jp.co.sydatra.ebook.io.nkr;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.sydatra.ebook.io.nkr.annotation.proguard.KeepFromShrinking;

public class NativeKBEReader {
    // Native handle; looked up by name "a" in nkrLibrary
    @KeepFromShrinking
    public long a;

    /**
     * One named item with its offset, size and encrypted flag. Instances reach the reader only
     * through the static a(ref, entry), and Entry.class is passed to nativeInitialize.
     */
    protected static class Entry {
        static {
            // The empty call forces EntryLibrary's static block to run, so the field a and
            // nativeFinalize are registered with native code before any Entry exists.
            nkrLibrary.EntryLibrary.ensureLibraryLoaded();
        }

        public final String name;

        public final int offset;

        /**
         * Becomes the capacity of the direct buffer that getEntry allocates for this entry.
         */
        public final int size;

        public final boolean encrypted;

        // Native handle; looked up by name "a" in nkrLibrary
        @KeepFromShrinking
        public long a;

        @KeepFromShrinking
        public Entry(String name, int offset, int size, boolean encrypted) {
            this.name = name;
            this.offset = offset;
            this.size = size;
            this.encrypted = encrypted;
        }

        public String getName() {
            return this.name;
        }

        public int getOffset() {
            return this.offset;
        }

        public int getSize() {
            return this.size;
        }

        public boolean isEncrypted() {
            return this.encrypted;
        }

        public final native void nativeFinalize();

        @Override
        public void finalize() {
            // Releases the native state behind this entry when the collector finalizes it.
            nativeFinalize();
        }
    }

    static {
        // Triggers NativeKBEReaderLibrary's static block, which loads the library and registers
        // Entry and then this class; it must finish before any native method here runs.
        nkrLibrary.NativeKBEReaderLibrary.ensureLibraryLoaded();
    }

    /**
     * Keyed by entry name and kept in insertion order, so getEntries returns names in the order
     * they were added; a repeated name replaces the earlier Entry but keeps its original position.
     */
    public final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>();

    public boolean parseCompleted = false;

    @KeepFromShrinking
    private final native void nativeInitialize(WeakReference<NativeKBEReader> reference, Class<Entry> entryClass);

    @KeepFromShrinking
    private final native void nativeClose();

    @KeepFromShrinking
    private final native void nativeFinalize();

    @KeepFromShrinking
    private final native void nativeOpen(String path);

    @KeepFromShrinking
    private final native void nativeNotifyCompletion();

    @KeepFromShrinking
    private final native void nativeGetEntry(Object[] args, ByteBuffer dest);

    public NativeKBEReader() {
        // The weak reference lets native code call back without keeping the reader alive; once the
        // reader is collected, both static a methods do nothing.
        nativeInitialize(new WeakReference<NativeKBEReader>(this), Entry.class);
    }

    public void open(String path) {
        nativeOpen(path);
    }

    public void close() {
        nativeClose();
    }

    public void notifyCompletion() {
        nativeNotifyCompletion();
    }

    public List<String> getEntries() {
        synchronized (this) {
            // The snapshot is copied under the lock, so a caller can iterate it while native
            // callbacks keep adding entries.
            List<String> entryList = new ArrayList<String>(entries.size());
            for(String entryName : entries.keySet()) {
                entryList.add(entryName);
            }
            return entryList;
        }
    }

    public ByteBuffer getEntry(String name, byte[] key, byte[] iv) {
        synchronized (this) {
            final Entry entry = entries.get(name);
            if (entry != null) {
                // Returns null for an unknown name; otherwise native code fills a direct buffer of
                // the entry's size, e.g. size 4096 gives capacity 4096. The entry, key and iv
                // travel together in one Object array.
                final ByteBuffer buffer = ByteBuffer.allocateDirect(entry.getSize());
                nativeGetEntry(new Object[] { entry, key, iv }, buffer);
                return buffer;
            } else {
                return null;
            }
        }
    }

    public boolean isParseCompleted() {
        synchronized (this) {
            return parseCompleted;
        }
    }

    public final void addEntry(Entry entry) {
        synchronized (this) {
            entries.put(entry.getName(), entry);
        }
    }

    public final void markParseCompleted() {
        synchronized (this) {
            parseCompleted = true;
        }
    }

    // Registered with the native side; looked up by name "a" in nkrLibrary
    @KeepFromShrinking
    public static void a(WeakReference<NativeKBEReader> reference, Entry entry) {
        // If the reader has already been collected, the reported entry is dropped.
        NativeKBEReader reader = reference.get();
        if (reader != null) {
            reader.addEntry(entry);
        }
    }

    // Registered with the native side; looked up by name "a" in nkrLibrary
    @KeepFromShrinking
    public static void a(WeakReference<NativeKBEReader> weakRef) {
        // A collected reader ignores the completion signal.
        NativeKBEReader reader = weakRef.get();
        if (reader != null) {
            reader.markParseCompleted();
        }
    }

    @Override
    public void finalize() {
        // Releases the reader's native state on finalization.
        nativeFinalize();
    }
}
