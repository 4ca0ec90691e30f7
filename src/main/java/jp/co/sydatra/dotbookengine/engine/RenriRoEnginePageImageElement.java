/*
 * Wraps a native image on a page. getImageRect returns its rectangle as an Element and getHref its
 * href string, while the map areas are read by count and index as NamedEntry values. The
 * constructor creates the native object and finalize releases it.
 */
package jp.co.sydatra.dotbookengine.engine;

import app.model.NamedEntry;
import app.model.Element;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEnginePageImageElement {

	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeFinalize();
	@KeepFromShrinking
	private final native void nativeDispose();

	@KeepFromShrinking
	private final native String nativeHref();
	@KeepFromShrinking
	private final native int nativeMapAreasLength();
	@KeepFromShrinking
	private final native NamedEntry nativeMapAreaAt(int mai, Class<NamedEntry> cnbe, Class<Element> ce);
	@KeepFromShrinking
	private final native Element nativeImageRect(Class<Element> ce);
	
	static {
		Library.ensureLoaded();
	}

	// Native object handle
	public @KeepFromShrinking long a;

	public RenriRoEnginePageImageElement() {
		nativeInitialize();
	}

	@Override
  public void finalize() throws Throwable {
		nativeFinalize();

		super.finalize();
	}

	public Element getImageRect() {
    return nativeImageRect(Element.class);
	}

	public String getHref() {
		return nativeHref();
	}

	public int getMapAreasLength() {
		return nativeMapAreasLength();
	}

	public NamedEntry getMapAreaAt(int mai) {
		// getMapAreasLength gives the number of valid indices; the NamedEntry and Element classes
		// go to the native call with the index.
		return nativeMapAreaAt(mai, NamedEntry.class, Element.class);
	}

}
