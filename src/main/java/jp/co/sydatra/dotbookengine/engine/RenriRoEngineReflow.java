/*
 * Wraps a native reflow object that nativeInitialize creates with a FontManager and finalize
 * releases; the handle a identifies it to native code.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEngineReflow {

	@KeepFromShrinking
	private final native void nativeInitialize(FontManager fam);
	@KeepFromShrinking
	private final native void nativeFinalize();

	static {
		Library.ensureLoaded();
	}

	// Native object handle
	public @KeepFromShrinking long a;

	public RenriRoEngineReflow(FontManager fam) {
		// The font manager is only handed to the native side; this class keeps no Java reference
		// to it.
		nativeInitialize(fam);
	}

	@Override
  public void finalize() throws Throwable {
		nativeFinalize();

		super.finalize();
	}

}
