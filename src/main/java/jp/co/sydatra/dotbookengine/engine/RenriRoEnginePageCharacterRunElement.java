/*
 * Wraps a native run of characters on a page line, which the constructor creates and finalize
 * releases. getCharactersLength gives the number of characters, and getCharacterAt returns the
 * entry at one index as a TimedEntry. getHref returns the run's href string from the native side.
 */
package jp.co.sydatra.dotbookengine.engine;

import app.model.TimedEntry;
import app.model.Element;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEnginePageCharacterRunElement {

    @KeepFromShrinking
    private final native void nativeInitialize();
    @KeepFromShrinking
    private final native void nativeFinalize();

    @KeepFromShrinking
    private final native int nativeCharactersLength();
    @KeepFromShrinking
    private final native TimedEntry nativeCharacterAt(int ci, Class<TimedEntry> ctd, Class<Element> ce);
    @KeepFromShrinking
    private final native String nativeHref();

    static {
        Library.ensureLoaded();
    }

    // Native object handle
    public @KeepFromShrinking long a;

    public RenriRoEnginePageCharacterRunElement() {
        nativeInitialize();
    }

    @Override
  public void finalize() throws Throwable {
        nativeFinalize();

        super.finalize();
    }

    public int getCharactersLength() {
        return nativeCharactersLength();
    }

    public TimedEntry getCharacterAt(int ci) {
        // getCharactersLength gives the number of valid indices; the TimedEntry and Element
        // classes go to the native call with the index.
        return nativeCharacterAt(ci, TimedEntry.class, Element.class);
    }

    public String getHref() {
        return nativeHref();
    }

}
