/*
 * Lookup array indexed by an ErrorType's ordinal: TIMEOUT gives 1, FORMAT_VERSION_UNMATCHED gives
 * 2, and every other entry stays 0.
 */
package app.renriro.render;

/**
 * Maps {@link SdcRenderer.SdcException.ErrorType} values to switch case numbers.
 */
public class OpenErrorMap {

  public static final int[] $SwitchMap$app$ebook$core$reader$engine$render$SdcRenderer$OpenError$Reason =
      new int[SdcRenderer.SdcException.ErrorType.values().length];

  static {
    try {
      // A NoSuchFieldError for a constant absent at run time is swallowed, so the class still
      // loads with that entry left at 0.
      $SwitchMap$app$ebook$core$reader$engine$render$SdcRenderer$OpenError$Reason[SdcRenderer.SdcException.ErrorType.TIMEOUT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$app$ebook$core$reader$engine$render$SdcRenderer$OpenError$Reason[SdcRenderer.SdcException.ErrorType.FORMAT_VERSION_UNMATCHED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
