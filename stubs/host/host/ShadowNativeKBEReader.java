package host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.ebook.io.nkr.NativeKBEReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native KBE container reader nkr (libnkr.so) behind NativeKBEReader. The KBE
 * format is not visible from the Java side, so this uses a convention of its own: the container
 * is a zip; an entry whose zip comment is "encrypted" holds AES/CTR/NoPadding data under the key
 * and IV that getEntry is given, the others are plain. Entries are reported through the reader's
 * callbacks while open() runs, then parsing is marked complete.
 */
@Implements(NativeKBEReader.class)
public class ShadowNativeKBEReader {
    private WeakReference<NativeKBEReader> reference;
    private Class<?> entryClass;
    private ZipFile zip;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void nativeInitialize(WeakReference<NativeKBEReader> reference, Class<?> entryClass) {
        this.reference = reference;
        this.entryClass = entryClass;
    }

    @Implementation
    protected void nativeOpen(String path) {
        try {
            zip = new ZipFile(path);
            Constructor<?> entryOf = entryClass.getDeclaredConstructor(String.class, int.class, int.class, boolean.class);
            entryOf.setAccessible(true);
            Method add = NativeKBEReader.class.getMethod("a", WeakReference.class, entryClass);
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    add.invoke(null, reference, entryOf.newInstance(entry.getName(), 0, (int) entry.getSize(),
                            "encrypted".equals(entry.getComment())));
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            // an unreadable container has no entries
        }
        NativeKBEReader.a(reference);
    }

    /** args: the entry, the key, the IV; dest gets the plain data from position 0. */
    @Implementation
    protected void nativeGetEntry(Object[] args, ByteBuffer dest) {
        if (zip == null) {
            return;
        }
        try {
            Field name = entryClass.getField("name");
            Field encrypted = entryClass.getField("encrypted");
            name.setAccessible(true);
            encrypted.setAccessible(true);
            byte[] data;
            try (InputStream in = zip.getInputStream(zip.getEntry((String) name.get(args[0])))) {
                data = in.readAllBytes();
            }
            if (encrypted.getBoolean(args[0])) {
                Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((byte[]) args[1], "AES"),
                        new IvParameterSpec((byte[]) args[2]));
                data = cipher.doFinal(data);
            }
            dest.put(data, 0, Math.min(data.length, dest.remaining()));
            dest.flip();
        } catch (Exception e) {
            // the entry stays empty, as a failed native read leaves it
        }
    }

    @Implementation
    protected void nativeClose() {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
                // read-only archive
            }
            zip = null;
        }
    }
}
