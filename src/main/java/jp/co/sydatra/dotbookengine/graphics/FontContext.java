/*
 * Wraps a native font context that can be built in three ways: an empty one from the constructor,
 * a default one, or one read from a ByteSource. The static factories pass FontContext.class to
 * native code, which returns the new instance. finalize releases the native state when the object
 * is collected.
 */
package jp.co.sydatra.dotbookengine.graphics;

import io.bytes.ByteSource;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class FontContext {
	static {
		Library.ensureLoaded();
	}

	@KeepFromShrinking
	public long contextPointer;
	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeFinalize();
	/**
	 * Native factory methods are public and take the class object explicitly, while the Java
	 * wrappers below fill it in.
	 */
	@KeepFromShrinking
	public static final native FontContext nativeCreateDefault(Class<FontContext> klass);
	@KeepFromShrinking
	public static final native FontContext nativeCreate(ByteSource source, Class<FontContext> klass);
	@KeepFromShrinking
	public static final native FontContext nativeCreate(String filename, Class<FontContext> klass);

	public FontContext() {
		nativeInitialize();
	}

	@Override
	public void finalize() throws Throwable {
		nativeFinalize();
		super.finalize();
	}

	public static FontContext createDefault() {
		return nativeCreateDefault(FontContext.class);
	}

	/**
	 * Builds a context from the bytes of the given source; the result comes straight from native
	 * code.
	 */
	public static FontContext create(ByteSource source) {
		return nativeCreate(source, FontContext.class);
	}
}
