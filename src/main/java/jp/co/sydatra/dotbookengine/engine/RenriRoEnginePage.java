/*
 * Wraps a native page object through the handle a; the constructor creates it and finalize
 * releases it. entitize hands a reflow object to the native side and returns a
 * RenriRoEnginePageEntity, and getCharacterIndex returns a long index read from the native page.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEnginePage {

    @KeepFromShrinking
    private final native void nativeInitialize();
    @KeepFromShrinking
    private final native void nativeFinalize();

    @KeepFromShrinking
    private final native RenriRoEnginePageEntity nativeEntitize(RenriRoEngineReflow re, Class<RenriRoEnginePageEntity> cepe);
    @KeepFromShrinking
    private final native long nativeCharacterIndex();

    static {
        Library.ensureLoaded();
    }

    // Native object handle
    public @KeepFromShrinking long a;

    public RenriRoEnginePage() {
        nativeInitialize();
    }

    @Override
  public void finalize() throws Throwable {
        nativeFinalize();

        super.finalize();
    }

    public RenriRoEnginePageEntity entitize(RenriRoEngineReflow re) {
        // The native call receives the RenriRoEnginePageEntity class together with the reflow
        // object.
        return nativeEntitize(re, RenriRoEnginePageEntity.class);
    }

    public long getCharacterIndex() {
        return nativeCharacterIndex();
    }

}
