/*
 * Presents a native table of contents as an indexed list: getElementCount gives its size and
 * getElementAt returns one entry as a StringPair. The class object is passed through to native
 * code with each lookup, and finalize releases the native state.
 */
package jp.co.sydatra.dotbookengine.engine;

import app.model.StringPair;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEngineToc {
	static {
		Library.ensureLoaded();
	}

	@KeepFromShrinking
	public long tocPointer;

	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeFinalize();
	@KeepFromShrinking
	private final native int nativeElementsLength();
	@KeepFromShrinking
	private final native StringPair nativeElementAt(int index, Class<StringPair> pairClass);

	public RenriRoEngineToc() {
		nativeInitialize();
	}

	@Override
	public void finalize() throws Throwable {
		nativeFinalize();
		super.finalize();
	}

	public int getElementCount() {
		return nativeElementsLength();
	}

	public StringPair getElementAt(int index) {
		// Valid indexes run from 0 to getElementCount() minus 1.
		return nativeElementAt(index, StringPair.class);
	}
}
