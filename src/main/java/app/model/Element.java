package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

/**
 * A rectangle of an engine page element (left, top, right, bottom), stored as given.
 */
public class Element {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Constructor is annotated to be kept when shrinking.
     */
    @KeepFromShrinking
    public Element(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() { return left; }
    public float getTop() { return top; }
    public float getRight() { return right; }
    public float getBottom() { return bottom; }
}
