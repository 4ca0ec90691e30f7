/*
 * Treats the origin of the layer's bounds as a position, so moving the layer leaves its width and
 * height untouched.
 */
package jp.co.sydatra.base.ebook.layer;

import app.layer.Layer;

public class PositionLayer extends Layer {
    public final float[] position = new float[]{0, 0, 0, 0};

    public void setPosition(float x, float y) {
        // Reading the current bounds first keeps indices 2 and 3, so only x and y change when they
        // are written back.
        getBounds(position);
        position[0] = x;
        position[1] = y;
        setBounds(position);
    }

    public float[] getPosition3() {
        return fillPosition(new float[3]);
    }

    public float[] fillPosition(float[] position3) {
        getBounds(position);
        position3[0] = position[0];
        position3[1] = position[1];
        // The third component is always 0.
        position3[2] = 0;
        return position3;
    }
}
