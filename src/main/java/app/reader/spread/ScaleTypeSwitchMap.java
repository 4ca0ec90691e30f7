/*
 * Builds a table from BitmapLayer.ScaleType ordinals to the numbers 1 to 12 in the enum's
 * declaration order, filled once when the class initializes.
 */
package app.reader.spread;

public class ScaleTypeSwitchMap {
    /**
     * Sized from values() so each ordinal has a slot; for example Center, the eighth constant,
     * maps to 8, and a slot whose store failed keeps 0.
     */
    public static final int[] $SwitchMap$app$reader$spread$BitmapLayer$ScaleType = new int[BitmapLayer.ScaleType.values().length];

    static {
        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.Resize.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.ResizeAspect.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.ResizeAspectFill.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.TopLeft.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.Top.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.TopRight.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.Left.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.Center.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.Right.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.BottomLeft.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.Bottom.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$app$reader$spread$BitmapLayer$ScaleType[BitmapLayer.ScaleType.BottomRight.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }

    }
}
