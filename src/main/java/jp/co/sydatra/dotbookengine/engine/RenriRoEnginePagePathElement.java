/*
 * Wraps a native page path object through the handle a, with creation in the constructor and
 * release in finalize as its only Java-side operations.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEnginePagePathElement {

  @KeepFromShrinking
  private final native void nativeInitialize();
  @KeepFromShrinking
  private final native void nativeFinalize();

  static {
    Library.ensureLoaded();
  }

  // Native object handle
  public @KeepFromShrinking long a;

  public RenriRoEnginePagePathElement() {
    nativeInitialize();
  }

  @Override
  public void finalize() throws Throwable {
    nativeFinalize();

    super.finalize();
  }

}
