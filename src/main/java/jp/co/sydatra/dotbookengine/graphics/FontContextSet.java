/*
 * Groups several font contexts, each paired with an int table, into one native set built from a
 * FontContextItem array. create hands the array and the class object to native code, and finalize
 * releases the native state when the set is collected.
 */
package jp.co.sydatra.dotbookengine.graphics;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class FontContextSet {
	static {
		Library.ensureLoaded();
	}

	/**
	 * Pairs one FontContext with its two-dimensional int table; both are held by reference and
	 * never copied.
	 */
	public static class FontContextItem {
		@KeepFromShrinking
		public FontContext context;
		@KeepFromShrinking
		public int[][] table;

		public FontContextItem(FontContext af, int[][] table) {
			this.context = af;
			this.table = table;
		}
	}

	@KeepFromShrinking
	public long setPointer;
	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeFinalize();
	@KeepFromShrinking
	public static final native FontContextSet nativeCreate(FontContextItem[] list, Class<FontContextSet> klass);

	public FontContextSet() {
		nativeInitialize();
	}

	@Override
	public void finalize() throws Throwable {
		nativeFinalize();
		super.finalize();
	}

	/**
	 * The whole item array goes to native code in one call, which builds and returns the set.
	 */
	public static FontContextSet create(FontContextItem[] list) {
		return nativeCreate(list, FontContextSet.class);
	}
}
