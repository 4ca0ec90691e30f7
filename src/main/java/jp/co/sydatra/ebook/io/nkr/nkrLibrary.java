/*
 * Loads the native library nkr once, in the outer class's static block. Each nested class then
 * hands native code a Class, its long field a and Method objects through its own nativeClassSetup.
 * The empty ensureLibraryLoaded methods only force their class's static block to run;
 * NativeKBEReader and Entry call them from their own static blocks. The order is fixed: the
 * library loads first, and Entry is registered before the reader. A field or method that cannot be
 * found aborts class initialization.
 */
package jp.co.sydatra.ebook.io.nkr;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.io.nkr.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.ebook.io.nkr.annotation.proguard.KeepFromShrinking;

/**
 * nkr ネイティブライブラリを読み込み、NativeKBEReader と Entry のフィールド・メソッドをネイティブ側に登録する
 */
@KeepFromObfuscation
@KeepFromShrinking
public class nkrLibrary {
    static {
        // Throws UnsatisfiedLinkError if the library cannot be found, which fails initialization
        // of every class that depends on this one.
        System.loadLibrary("nkr");
    }

    /**
     * Empty on purpose; calling it forces the static block above, and so the library load, to run
     * first.
     */
    @KeepFromShrinking
    public static void initialize() {}

    @KeepFromObfuscation
    @KeepFromShrinking
    protected static class NativeKBEReaderLibrary {
        static {
            // The library must be loaded before nativeClassSetup, a native method, can be invoked.
            nkrLibrary.initialize();
            // Registers Entry before the reader, whose dispatch method a(ref, entry) takes an
            // Entry parameter.
            EntryLibrary.ensureLibraryLoaded();
            try {
                // Reflection needs the exact names and parameter types, so renaming any of these
                // members breaks this lookup when the class initializes.
                Field targetClassField = NativeKBEReader.class.getDeclaredField("a");
                Method initializeMethod =
                        NativeKBEReader.class.getDeclaredMethod("nativeInitialize", WeakReference.class, Class.class);
                Method finalizeMethod = NativeKBEReader.class.getDeclaredMethod("nativeFinalize");
                Method openMethod = NativeKBEReader.class.getDeclaredMethod("nativeOpen", String.class);
                Method closeMethod = NativeKBEReader.class.getDeclaredMethod("nativeClose");
                Method notifyCompletedMethod = NativeKBEReader.class.getDeclaredMethod("nativeNotifyCompletion");
                Method getEntryMethod =
                        NativeKBEReader.class.getDeclaredMethod("nativeGetEntry", Object[].class, ByteBuffer.class);
                // The two overloads named a are told apart only by their parameter lists: one
                // takes a reference and an Entry, the other only the reference.
                Method dispatchEntryMethod =
                        NativeKBEReader.class.getDeclaredMethod("a", WeakReference.class, NativeKBEReader.Entry.class);
                Method dispatchNotifyCompletedMethod =
                        NativeKBEReader.class.getDeclaredMethod("a", WeakReference.class);
                // Passes nine reflection objects in a fixed order after the class; the native
                // setup receives them by position.
                nativeClassSetup(
                        NativeKBEReader.class,
                        targetClassField,
                        initializeMethod,
                        finalizeMethod,
                        openMethod,
                        closeMethod,
                        notifyCompletedMethod,
                        getEntryMethod,
                        dispatchEntryMethod,
                        dispatchNotifyCompletedMethod);
            } catch (NoSuchFieldException nsfe) {
                // Wrapping in an unchecked exception lets the static block throw; the first user
                // sees it as ExceptionInInitializerError.
                throw new RuntimeException(nsfe);
            } catch (NoSuchMethodException nsme) {
                throw new RuntimeException(nsme);
            }
        }

        public NativeKBEReaderLibrary() {}

        /**
         * Empty; calling it only forces the static block above to run.
         */
        @KeepFromShrinking
        public static void ensureLibraryLoaded() {}

        @KeepFromObfuscation
        @KeepFromShrinking
        public static final native void nativeClassSetup(
                Class<NativeKBEReader> targetClass,
                Field targetClassField,
                Method initializeMethod,
                Method finalizeMethod,
                Method openMethod,
                Method closeMethod,
                Method notifyCompletedMethod,
                Method getEntryMethod,
                Method dispatchEntryMethod,
                Method dispatchNotifyCompletedMethod);
    }

    @KeepFromObfuscation
    @KeepFromShrinking
    protected static class EntryLibrary {
        static {
            nkrLibrary.initialize();
            try {
                Field targetClassField = NativeKBEReader.Entry.class.getDeclaredField("a");
                Method finalizeMethod = NativeKBEReader.Entry.class.getDeclaredMethod("nativeFinalize");
                // Registers Entry's handle field and its finalizer, and nothing else, for that
                // class.
                nativeClassSetup(NativeKBEReader.Entry.class, targetClassField, finalizeMethod);
            } catch (NoSuchFieldException nsfe) {
                // The wrapped exception surfaces as ExceptionInInitializerError when Entry or
                // NativeKBEReader first loads.
                throw new RuntimeException(nsfe);
            } catch (NoSuchMethodException nsme) {
                throw new RuntimeException(nsme);
            }
        }

        public EntryLibrary() {}

        @KeepFromShrinking
        public static void ensureLibraryLoaded() {}

        @KeepFromObfuscation
        @KeepFromShrinking
        public static final native void nativeClassSetup(
                Class<NativeKBEReader.Entry> targetClass,
                Field targetClassField,
                Method finalizeMethod);
    }
}
