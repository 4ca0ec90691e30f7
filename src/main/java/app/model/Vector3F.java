package app.model;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;

/**
 * Three floats (a colour's red, green and blue from the engine), stored as given.
 */
public class Vector3F {
    public float x;
    public float y;
    public float z;

    /**
     * Constructor is annotated to be kept when shrinking.
     */
    @KeepFromShrinking
    public Vector3F(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
