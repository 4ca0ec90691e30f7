/*
 * Groups a viewer's layout and zoom state: orientation, side and axis as enums, plus scale bounds,
 * pivot, scale and scroll as floats. Each enum carries an explicit int value behind a kept getter,
 * so code reading these settings gets a fixed number rather than the ordinal.
 */
package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public class ViewerSettings {
    public enum Orientation {
        /**
         * Auto maps to -1, the only negative value here, so its int value differs from its ordinal
         * of 0.
         */
        Auto(-1),
        FixedLandscape(0),
        FixedPortrait(1);

        public int value;

        Orientation(int value) {
            this.value = value;
        }

        @KeepFromShrinking
        public int getValue() { return value; }
    }

    public enum Axis {
        Horizontal(0),
        Vertical(1);

        public int value;

        Axis(int value) {
            this.value = value;
        }

        @KeepFromShrinking
        public int getValue() { return value; }
    }

    public enum Side {
        Left(0),
        Right(1);

        public int value;

        Side(int value) {
            this.value = value;
        }

        @KeepFromShrinking
        public int getValue() { return value; }
    }

    /**
     * Until assigned, the enum fields are null and every float is 0, so no scale bounds are in
     * effect by default.
     */
    @KeepFromShrinking public Orientation orientation;
    @KeepFromShrinking public Side side;
    @KeepFromShrinking public Axis axis;

    @KeepFromShrinking public float minScale;
    @KeepFromShrinking public float maxScale;

    @KeepFromShrinking public float pivotX;
    @KeepFromShrinking public float pivotY;

    @KeepFromShrinking public float scaleX;
    @KeepFromShrinking public float scaleY;

    @KeepFromShrinking public float scrollX;
    @KeepFromShrinking public float scrollY;
}
