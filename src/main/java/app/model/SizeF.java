/*
 * Pairs a float width with a float height; the constructor takes width first and height second.
 */
package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

public class SizeF {
    public float width;
    public float height;

    @KeepFromShrinking
    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() { return height; }
    public float getWidth() { return width; }
}
