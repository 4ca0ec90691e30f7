/*
 * Builds three tables, indexed by enum ordinal, that give each listed constant a case number from
 * 1, so switch code can branch on an int; all three are filled once in the static initializer.
 */
package app.renriro.render;

import io.bytes.SeekableSource;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngine;

// Maps enum ordinals to the case indices used by switch statements over these enums.
public class EngineEnumSwitchMap {

  /**
   * Sized to the enum's constant count, so every ordinal is a valid index; any constant not mapped
   * below reads 0.
   */
  public static final int[] ORIENTATION_SWITCH_MAP = new int[RenriRoEngine.TextOrientation.values().length];
  public static final int[] PAGE_DIRECTION_SWITCH_MAP;
  public static final int[] SEEK_ORIGIN_SWITCH_MAP;

  static {
    try {
      // A constant that cannot be resolved at run time throws NoSuchFieldError; catching it leaves
      // that slot 0 while the remaining mappings are still filled.
      ORIENTATION_SWITCH_MAP[RenriRoEngine.TextOrientation.Horizontal.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ORIENTATION_SWITCH_MAP[RenriRoEngine.TextOrientation.Vertical.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    PAGE_DIRECTION_SWITCH_MAP = new int[RenriRoEngine.PageBinding.values().length];
    try {
      PAGE_DIRECTION_SWITCH_MAP[RenriRoEngine.PageBinding.Left.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      PAGE_DIRECTION_SWITCH_MAP[RenriRoEngine.PageBinding.Right.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    SEEK_ORIGIN_SWITCH_MAP = new int[SeekableSource.SeekOrigin.values().length];
    try {
      SEEK_ORIGIN_SWITCH_MAP[SeekableSource.SeekOrigin.FromBegin.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      SEEK_ORIGIN_SWITCH_MAP[SeekableSource.SeekOrigin.FromCurrent.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      // FromEnd gets case 3 whatever its ordinal is.
      SEEK_ORIGIN_SWITCH_MAP[SeekableSource.SeekOrigin.FromEnd.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
