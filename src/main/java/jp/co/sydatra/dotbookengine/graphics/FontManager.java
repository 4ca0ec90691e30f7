/*
 * Abstract source of four ranked font context sets that native code reaches through static bridge
 * methods. The constructor registers the class and a weak reference to the new manager with native
 * code. Each bridge resolves that reference and calls the matching abstract getter, which
 * subclasses implement. finalize releases the native state when the manager is collected.
 */
package jp.co.sydatra.dotbookengine.graphics;

import java.lang.ref.WeakReference;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public abstract class FontManager {
	static {
		Library.ensureLoaded();
	}

	@KeepFromShrinking
	public long managerPointer;
	@KeepFromShrinking
	private final native void nativeInitialize(Class<FontManager> klass, WeakReference<FontManager> ptr);
	@KeepFromShrinking
	private final native void nativeFinalize();

	/**
	 * Returns null once the manager has been collected, so a weak reference held by native code
	 * never keeps the manager alive.
	 */
	@KeepFromShrinking
	public static FontContextSet getPrimaryFontContextSet(WeakReference<FontManager> manager) {
		FontManager m = manager.get();
		return (m != null) ? m.getPrimaryFontContextSet() : null;
	}
	/**
	 * Subclasses supply each set; the bridge passes on whatever is returned, null included.
	 */
	public abstract FontContextSet getPrimaryFontContextSet();
	
	@KeepFromShrinking
	public static FontContextSet getSecondaryFontContextSet(WeakReference<FontManager> manager) {
		FontManager m = manager.get();
		return (m != null) ? m.getSecondaryFontContextSet() : null;
	}
	public abstract FontContextSet getSecondaryFontContextSet();
	
	@KeepFromShrinking
	public static FontContextSet getTertiaryFontContextSet(WeakReference<FontManager> manager) {
		FontManager m = manager.get();
		return (m != null) ? m.getTertiaryFontContextSet() : null;
	}
	public abstract FontContextSet getTertiaryFontContextSet();

	@KeepFromShrinking
	public static FontContextSet getQuaternaryFontContextSet(WeakReference<FontManager> manager) {
		FontManager m = manager.get();
		return (m != null) ? m.getQuaternaryFontContextSet() : null;
	}
	public abstract FontContextSet getQuaternaryFontContextSet();

	public FontManager() {
		// Only a weak reference to this manager is handed to native code, so the manager can still
		// be collected and finalized.
		nativeInitialize(FontManager.class, new WeakReference<FontManager>(this));
	}

	@Override
	public void finalize() throws Throwable {
		nativeFinalize();
		super.finalize();
	}
}
