/*
 * Adds a rendering target to the reflow engine: the FontManager goes to the superclass constructor
 * first, then native rendering state is built from the bitmap, a 3x3 transform and that same
 * FontManager.
 */
package jp.co.sydatra.dotbookengine.engine;

import android.graphics.Bitmap;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEngineRendering extends RenriRoEngineReflow {
	static {
		Library.ensureLoaded();
	}

	@KeepFromShrinking
	public long renderingPointer;
	@KeepFromShrinking
	private final native void nativeInitialize(Bitmap bm, float[] mat, FontManager af);
	@KeepFromShrinking
	private final native void nativeFinalize();

	public RenriRoEngineRendering(Bitmap bm, FontManager af) {
		// Defaults the transform to the 3x3 identity matrix, so pages are drawn unscaled and
		// unmoved.
		this(bm, new float[] {
			1.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f,
			0.0f, 0.0f, 1.0f
			}, af);
	}

	public RenriRoEngineRendering(Bitmap bm, float[] mat, FontManager af) {
		super(af);
		nativeInitialize(bm, mat, af);
	}

	@Override
	public void finalize() throws Throwable {
		// Frees this class's native state before the superclass finalizer runs.
		nativeFinalize();
		super.finalize();
	}
}
