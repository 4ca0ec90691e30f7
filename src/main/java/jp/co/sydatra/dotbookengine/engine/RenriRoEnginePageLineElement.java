/*
 * Wraps a native page line made of character runs, read by count through getCharacterRunsLength
 * and by index through getCharacterRunAt. Each run comes back as a
 * RenriRoEnginePageCharacterRunElement. The constructor creates the native object and finalize
 * releases it.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEnginePageLineElement {

  @KeepFromShrinking
  private final native void nativeInitialize();
  @KeepFromShrinking
  private final native void nativeFinalize();

  @KeepFromShrinking
  private final native int nativeCharacterRunsLength();
  @KeepFromShrinking
  private final native RenriRoEnginePageCharacterRunElement nativeCharacterRunAt(int cri, Class<RenriRoEnginePageCharacterRunElement> cpce);

  static {
    Library.ensureLoaded();
  }

  // Native object handle
  public @KeepFromShrinking long a;

  public RenriRoEnginePageLineElement() {
    nativeInitialize();
  }

  @Override
  public void finalize() throws Throwable {
    nativeFinalize();

    super.finalize();
  }

  public int getCharacterRunsLength() {
    return nativeCharacterRunsLength();
  }

  public RenriRoEnginePageCharacterRunElement getCharacterRunAt(int cri) {
    // The run element class goes to the native call along with the index, which
    // getCharacterRunsLength bounds.
    return nativeCharacterRunAt(cri, RenriRoEnginePageCharacterRunElement.class);
  }

}
