/*
 * Wraps a native reflow cursor that walks a reflow page by page and maps fragment identifiers to
 * positions. The static block loads the native library before any native method can run. The
 * constructor creates the native state, and finalize releases it when the object is collected.
 * next hands the reflow and the current page to native code and unpacks the two-element result
 * into a Pair.
 */
package jp.co.sydatra.dotbookengine.engine;

import android.util.Pair;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEngineReflower {
	static {
		Library.ensureLoaded();
	}

	@KeepFromShrinking
	public long nativePointer;
	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeDispose();
	@KeepFromShrinking
	private final native void nativeFinalize();

	@KeepFromShrinking
	private native Object[] nativeNext(RenriRoEngineReflow reflow, RenriRoEnginePage page,
		Class<RenriRoEnginePageEntity> entityClass, Class<RenriRoEnginePage> pageClass, Class<Object> errorClass);
	@KeepFromShrinking
	private native long nativeFragmentAbsoluteIndex(String fragmentIdentifier);

	public RenriRoEngineReflower() {
		nativeInitialize();
	}

	public long getFragmentAbsoluteIndex(String fragmentIdentifier) {
		return nativeFragmentAbsoluteIndex(fragmentIdentifier);
	}

	@Override
	public void finalize() throws Throwable {
		nativeFinalize();
		super.finalize();
	}

	public Pair<RenriRoEnginePageEntity, RenriRoEnginePage> next(
		RenriRoEngineReflow reflow, RenriRoEnginePage page, boolean createEntity, boolean createPage) {
		// When createEntity or createPage is false, null is passed in place of that class object;
		// Object.class is always sent for the error slot.
		final Object[] retVal = nativeNext(reflow, page,
			(createEntity == true) ? RenriRoEnginePageEntity.class : null,
			(createPage == true) ? RenriRoEnginePage.class : null,
			Object.class);
		// Element 0 becomes the entity and element 1 the page, so the native array must have at
		// least two slots holding those types or null, else indexing or the casts throw.
		return new Pair<RenriRoEnginePageEntity, RenriRoEnginePage>(
			(RenriRoEnginePageEntity)retVal[0],	(RenriRoEnginePage)retVal[1]);
	}
}
