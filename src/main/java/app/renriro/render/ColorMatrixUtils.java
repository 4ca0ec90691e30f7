/*
 * Builds Android ColorMatrix objects for display effects numbered 1 to 4. They are applied either
 * as a ColorFilter or to one packed ARGB colour. colorMatrixFor composes each effect from scale,
 * warm, saturation, contrast and invert matrices, and both tintColor and colorFilterFor go through
 * it. Any other number leaves the colour unchanged or gives no filter.
 */
package app.renriro.render;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorMatrixUtils {

    public static int tintColor(int tintmode, int color) {
        ColorMatrix cm = colorMatrixFor(tintmode);
        if (cm != null) {
            color = applyMatrix(cm, color);
        }
        return color;
    }

    // Returns the matrix for the given display effect, or null when no effect applies.
    public static ColorMatrix colorMatrixFor(int selectedEffect) {
        switch (selectedEffect) {
            case 1: {
                // postConcat places each matrix after the earlier ones, so the steps act in the
                // order written; effect 2 desaturates, brightens, flattens contrast and then
                // inverts.
                ColorMatrix dest = new ColorMatrix();
                dest.postConcat(scaleMatrix(0.95f));
                dest.postConcat(warmMatrix());
                return dest;
            }
            case 2: {
                ColorMatrix dest = new ColorMatrix();
                dest.postConcat(saturationMatrix(0.2f));
                dest.postConcat(scaleMatrix(0.95f));
                dest.postConcat(contrastMatrix(-0.25f));
                dest.postConcat(invertMatrix());
                return dest;
            }
            case 3:
                return invertMatrix();
            case 4: {
                ColorMatrix dest = new ColorMatrix();
                dest.postConcat(scaleMatrix(0.95f));
                dest.postConcat(contrastMatrix(-0.25f));
                return dest;
            }
        }
        return null;
    }

    public static ColorMatrix scaleMatrix(float i) {
        // The factor is inverted, so 0.95f multiplies red, green and blue by about 1.053, turning
        // 200 into about 210, and alpha is kept.
        i = 1.0f / i;
        ColorMatrix dest = new ColorMatrix();
        dest.setScale(i, i, i, 1.0f);
        return dest;
    }

    public static ColorFilter colorFilterFor(int selectedEffect) {
        ColorMatrix cm = colorMatrixFor(selectedEffect);
        return (cm == null) ? null : new ColorMatrixColorFilter(cm);
    }

    public static ColorMatrix contrastMatrix(float contrast) {
        // -0.25 gives a slope of 0.75 and a shift of 31.875, mapping 0 to 31.875 and 255 to
        // 223.125 around the fixed point 127.5.
        contrast += 1.0f;
        final float base_shift = (1.0f - contrast) * 0.5f;
        final float shift = base_shift * 255.0f;
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }

    public static ColorMatrix invertMatrix() {
        // Each colour channel becomes alpha minus itself, so in an opaque colour a red of 32
        // becomes 223.
        return new ColorMatrix(new float[]{
                -1.0f, 0, 0, 1, 0,
                0, -1.0f, 0, 1, 0,
                0, 0, -1.0f, 1, 0,
                0, 0, 0, 1, 0
        });
    }

    public static int applyMatrix(ColorMatrix cm, int color) {
        float[] array = cm.getArray();
        return applyMatrixToColor(array, color);
    }

    public static int applyMatrixToColor(float[] array, int c) {
        // Channels are unpacked as R, G, B, A to match the rows of a 4x5 ColorMatrix, whose fifth
        // column is an added offset.
        float[] v = new float[4];
        v[0] = (0xff & (c >> 16));
        v[1] = (0xff & (c >> 8));
        v[2] = (0xff & (c >> 0));
        v[3] = (0xff & (c >> 24));

        // vm = array * v
        float[] vm = new float[4];
        vm[0] = array[0] * v[0] + array[1] * v[1] + array[2] * v[2]
                + array[3] * v[3] + array[4];
        vm[1] = array[5] * v[0] + array[6] * v[1] + array[7] * v[2]
                + array[8] * v[3] + array[9];
        vm[2] = array[10] * v[0] + array[11] * v[1] + array[12] * v[2]
                + array[13] * v[3] + array[14];
        vm[3] = array[15] * v[0] + array[16] * v[1] + array[17] * v[2]
                + array[18] * v[3] + array[19];

        // make vm in range 0..0xff
        vm[0] = Math.min(Math.max(0, (int) vm[0]), 0xff);
        vm[1] = Math.min(Math.max(0, (int) vm[1]), 0xff);
        vm[2] = Math.min(Math.max(0, (int) vm[2]), 0xff);
        vm[3] = Math.min(Math.max(0, (int) vm[3]), 0xff);

        // Each value was truncated to int before clamping, and it is repacked with alpha in the
        // top byte, the layout it was read from.
        c = ((int) vm[0] << 16) | ((int) vm[1] << 8) | ((int) vm[2] << 0) | ((int) vm[3] << 24);

        return c;
    }

    public static ColorMatrix saturationMatrix(float i) {
        ColorMatrix dest = new ColorMatrix();
        dest.setSaturation(i);
        return dest;
    }

    public static ColorMatrix warmMatrix() {
        ColorMatrix dest = new ColorMatrix();
        // Scales red, green and blue by 0.96, 0.93 and 0.86, cutting blue most.
        dest.setScale(0.96f, 0.93f, 0.86f, 1.0f);
        return dest;
    }

}
