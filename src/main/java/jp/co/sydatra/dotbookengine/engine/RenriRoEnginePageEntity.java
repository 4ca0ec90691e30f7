/*
 * Wraps a native page entity, whose lines and images are read by count and index. Each index call
 * returns a wrapper such as RenriRoEnginePageLineElement or RenriRoEnginePageImageElement, which
 * can be walked further down to character runs. render hands a RenriRoEngineRendering object to
 * the native side. The constructor creates the native object, and finalize releases it when the
 * wrapper is collected.
 */
package jp.co.sydatra.dotbookengine.engine;

import app.model.Vector3F;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEnginePageEntity {

	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeFinalize();
	@KeepFromShrinking
	private final native void nativeDispose();

	@KeepFromShrinking
	private final native int nativeLinesLength();
	@KeepFromShrinking
	private final native RenriRoEnginePageLineElement nativeLineAt(int lai, Class<RenriRoEnginePageLineElement> cpe);
	@KeepFromShrinking
	private final native int nativePathsLength();
	@KeepFromShrinking
	private final native RenriRoEnginePagePathElement nativePathAt(int pai, Class<RenriRoEnginePagePathElement> cpe);
	@KeepFromShrinking
	private final native int nativeImagesLength();
	@KeepFromShrinking
	private final native RenriRoEnginePageImageElement nativeImageAt(int iai, Class<RenriRoEnginePageImageElement> cpi);
	@KeepFromShrinking
	private final native Vector3F nativeBackgroundColor(Class<Vector3F> cf);
	@KeepFromShrinking
	private final native void nativeRender(RenriRoEngineRendering re);

	static {
		Library.ensureLoaded();
	}

	// Native object handle
	public @KeepFromShrinking long a;

	public RenriRoEnginePageEntity() {
		nativeInitialize();
	}

	@Override
  public void finalize() throws Throwable {
		nativeFinalize();

		super.finalize();
	}

	public int getLinesLength() {
		return nativeLinesLength();
	}

	public RenriRoEnginePageLineElement getLineAt(int lai) {
		// getLinesLength gives the number of valid indices; the line element class goes to the
		// native call with the index.
		return nativeLineAt(lai, RenriRoEnginePageLineElement.class);
	}

	public int getImagesLength() {
		return nativeImagesLength();
	}

	public RenriRoEnginePageImageElement getImageAt(int iai) {
		// Image counterpart of getLineAt, with getImagesLength as the count.
		return nativeImageAt(iai, RenriRoEnginePageImageElement.class);
	}

	public void render(RenriRoEngineRendering re) {
		// Passes the rendering object to the native side; nothing comes back to Java.
		nativeRender(re);
	}

}
