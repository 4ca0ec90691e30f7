/*
 * Implements the layer canvas in software on an android.graphics.Canvas. The constructor builds a
 * perspective projection sized to the canvas into viewTransform and starts modelTransform at a
 * fixed depth; scale, translate and concatTransform change modelTransform, and each then
 * recomputes and installs the canvas matrix. saveState and restoreState stack the model transform
 * with its canvas matrix, while pushTransform and popTransform stack only alpha. Clip inversion is
 * kept by flipping the canvas clip against the full canvas with REVERSE_DIFFERENCE, and fills and
 * bitmaps share one Paint.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Pair;

import render.CanvasPaintKit.CanvasPainter;
import app.gl.math.RgbaColor;
import app.gl.math.MutableQuaternion;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.math.Mat4;
import app.gl.resource.object.BitmapTexture;

import java.util.LinkedList;

/**
 * Software LayerCanvas. A 3D model transform is projected and flattened to a 3x3 canvas matrix after
 * every change.
 */
public class SoftwareCanvasPaintKit implements CanvasPaintKit {
    public Canvas canvas;
    public CanvasPainter painter;
    public MutableQuaternion modelTransform, viewTransform;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry holds the modelTransform and matrix objects live at saveState; drawing continues
     * on new objects built from them, so restoreState can put the saved ones back.
     */
    public LinkedList<Pair<MutableQuaternion, Matrix>> transformStack = new LinkedList<>();
    /**
     * Only alpha is stacked here; pushTransform and popTransform leave the transforms and clip
     * untouched.
     */
    public LinkedList<Float> alphaStack = new LinkedList<>();
    public Matrix matrix = new Matrix();
    public float alpha = 1f;
    public boolean clipInverted = false;

    public SoftwareCanvasPaintKit(CanvasPainter primaryKit, Canvas canvas, int width, int height) {
        this.painter = primaryKit;
        this.canvas = canvas;

        // Perspective projection; the model is pushed back by twice the larger side of the canvas.
        float maxWH = Math.max(width, height);
        // For a 1080 x 1920 canvas, dist is 3840, so near is 1920 and far is 5760 around a
        // unit-wide frustum.
        float dist = maxWH * 2f;

        float[] projectionMatrix = buildProjection(-0.5f, 0.5f, -0.5f, 0.5f, dist / 2f, dist / 2f + dist);

        viewTransform = new MutableQuaternion(projectionMatrix);
        viewTransform.setAxisAngle((float) width / 2f, (float) height / 2f, 0);

        modelTransform = new MutableQuaternion();
        modelTransform.rotate(0, 0, -dist);

        transformStack.clear();
        alphaStack.clear();

        applyMatrices(canvas, viewTransform.getValues(), modelTransform.getValues(), matrix);

        // CLEAR mode sets every pixel inside the current clip to transparent, whatever color is
        // passed.
        canvas.drawColor(RgbaColor.TRANSPARENT.toArgb(), PorterDuff.Mode.CLEAR);
    }

    @Override
    public void scale(float x, float y, float z) {
        modelTransform.setRotation(x, y, z);
        applyMatrices(canvas, viewTransform.getValues(), modelTransform.getValues(), matrix);
    }

    @Override
    public void concatTransform(Quaternion value) {
        modelTransform.multiply(value.getValues(), 0);
        applyMatrices(canvas, viewTransform.getValues(), modelTransform.getValues(), matrix);
    }

    @Override
    public void translate(float x, float y, float z) {
        modelTransform.rotate(x, y, z);
        applyMatrices(canvas, viewTransform.getValues(), modelTransform.getValues(), matrix);
    }

    @Override
    public void saveState() {
        transformStack.addLast(Pair.create(modelTransform, matrix));
        modelTransform = new MutableQuaternion(modelTransform);
        matrix = new Matrix(matrix);
    }

    @Override
    public void restoreState() {
        // An unmatched restoreState is ignored, and the saved matrix is installed as is rather
        // than recomputed.
        if (!transformStack.isEmpty()) {
            Pair<MutableQuaternion, Matrix> state = transformStack.removeLast();
            modelTransform = state.first;
            matrix = state.second;
            canvas.setMatrix(matrix);
        }
    }

    @Override
    public boolean isClipInverted() {
        return clipInverted;
    }

    @Override
    public void setClipInverted(boolean invert) {
        // XOR is true only when the requested value differs, so a repeated call does not flip the
        // clip a second time.
        if (clipInverted ^ invert) {
            clipInverted = invert;
            clearClip(canvas);
        }
    }

    @Override
    public CanvasPainter getCache() {
        return painter;
    }

    @Override
    public void pushTransform() {
        alphaStack.addLast(alpha);
    }

    @Override
    public void popTransform() {
        if (!alphaStack.isEmpty()) {
            alpha = alphaStack.removeLast();
        }
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    // With an inverted clip the current clip is flipped back before and inverted again after.
    @Override
    public void clipRect(Rect2 rect) {
        if (clipInverted) {
            clearClip(canvas);
        }
        // REPLACE discards the previous clip; the rectangle is mapped by the current canvas
        // matrix.
        canvas.clipRect(toRectF(rect), Region.Op.REPLACE);
        if (clipInverted) {
            clearClip(canvas);
        }
    }

    @Override
    public void intersectClipRect(Rect2 rect) {
        if (clipInverted) {
            clearClip(canvas);
        }
        canvas.clipRect(toRectF(rect), Region.Op.INTERSECT);
        if (clipInverted) {
            clearClip(canvas);
        }
    }

    @Override
    public void resetClip() {
        Matrix saved = canvas.getMatrix();
        try {
            // The identity matrix makes the rectangle cover the canvas in pixels; when inverted,
            // the second clip subtracts the whole canvas from itself and leaves an empty clip.
            canvas.setMatrix(new Matrix());
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.clipRect(0, 0, width, height, Region.Op.REPLACE);
            if (clipInverted) {
                canvas.clipRect(0, 0, width, height, Region.Op.REVERSE_DIFFERENCE);
            }
        } finally {
            canvas.setMatrix(saved);
        }
    }

    @Override
    public void fillRect(RgbaColor color, Rect2 rc) {
        RectF rf = toRectF(rc);
        // Rectangles outside the clip are skipped, and negative sizes are normalized first, so a
        // rectangle given with width -30 still fills.
        if (!canvas.quickReject(rf, Canvas.EdgeType.BW)) {
            paint.setColor(color.toArgb());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rf, paint);
        }
    }

    @Override
    public void drawBitmapLayer(BitmapTexture texture, Rect2 rect) {
        drawBitmap(texture.getBitmap(), rect);
    }

    @Override
    public boolean isFilterBitmap() {
        return paint.isFilterBitmap();
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        paint.setFilterBitmap(filterBitmap);
    }

    @Override
    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Fills a column-major 4x4 perspective frustum matrix whose index 11 copies -z into w. With
     * the constructor's values (-0.5 to 0.5, near 1920, far 5760) it gives v[0] = v[5] = 3840,
     * v[10] = -2 and v[14] = -5760.
     */
    public static float[] buildProjection(float x1, float x2, float y1, float y2, float near, float far) {
        float[] v = new float[16];
        float zs = near - far;
        v[0] = near * 2f / (x2 - x1);
        v[1] = 0;
        v[2] = 0;
        v[3] = 0;
        v[4] = 0;
        v[5] = near * 2f / (y2 - y1);
        v[6] = 0;
        v[7] = 0;
        v[8] = (x2 + x1) / (x2 - x1);
        v[9] = (y2 + y1) / (y2 - y1);
        v[10] = (near + far) / zs;
        v[11] = -1;
        v[12] = 0;
        v[13] = 0;
        v[14] = near * far * 2f / zs;
        v[15] = 0;
        return v;
    }

    // Normalizes a rectangle whose width or height may be negative.
    public static RectF makeRect(float x, float y, float width, float height) {
        // Example: x 10 with width -30 gives left -20, so the rectangle spans -20 to 10.
        float left = width + x;
        float bottom = height + y;
        return new RectF(Math.min(x, left), Math.min(y, bottom), Math.max(x, left), Math.max(y, bottom));
    }

    public static RectF toRectF(Rect2 rect) {
        Point2 pos = rect.getPosition();
        Size size = rect.getSize();
        return makeRect(pos.getX(), pos.getY(), size.getWidth(), size.getHeight());
    }

    public void drawBitmap(android.graphics.Bitmap bitmap, Rect2 rect) {
        Point2 pos = rect.getPosition();
        Size size = rect.getSize();
        float x = pos.getX(), y = pos.getY(), w = size.getWidth(), h = size.getHeight();
        if (canvas.quickReject(makeRect(x, y, w, h), Canvas.EdgeType.BW)) return;
        // The save count is restored in finally, so the mirroring never outlasts this call, even
        // if drawing throws.
        int savedCount = canvas.save();
        try {
            // Negative sizes mirror the bitmap around its origin.
            canvas.translate(x, y);
            // Scaling by -1 about (x, y) maps p to 2x - p; with x 10 and width -30, the
            // destination 10..40 lands on -20..10, matching makeRect.
            canvas.scale(w < 0 ? -1 : 1, h < 0 ? -1 : 1);
            canvas.translate(-x, -y);
            // The paint's alpha also applies to bitmaps, so opaque black undoes any translucent
            // color left by fillRect.
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(x, y, Math.abs(w) + x, Math.abs(h) + y), paint);
        } finally {
            canvas.restoreToCount(savedCount);
        }
    }

    /**
     * A new 16-float array per call holds projection times model-view.
     */
    public static void applyMatrices(Canvas canvas, float[] projectionMatrix, float[] modelViewMatrix, Matrix matrix) {
        float[] pvMatrix = new float[16];
        Mat4.multiply(pvMatrix, projectionMatrix, modelViewMatrix);

        setCanvasMatrix(canvas, pvMatrix, matrix);
    }

    // Reduces the 4x4 matrix to the 3x3 matrix used by the canvas.
    public static void setCanvasMatrix(Canvas canvas, float[] m, Matrix matrix) {
        // Takes the x, y and w rows of the x, y and translation columns, drops z, and divides by
        // m[15], which must be non-zero; with m[15] = 2 every entry is halved and the corner stays
        // 1.
        float w = m[15];
        matrix.setValues(new float[]{
                m[0] / w, m[4] / w, m[12] / w,
                m[1] / w, m[5] / w, m[13] / w,
                m[3] / w, m[7] / w, 1f
        });
        canvas.setMatrix(matrix);
    }

    public static void clearClip(Canvas canvas) {
        Matrix saved = canvas.getMatrix();
        try {
            // A null matrix means identity, so the full-canvas rectangle is in pixels;
            // REVERSE_DIFFERENCE leaves the canvas minus the current clip, and a second call flips
            // it back.
            canvas.setMatrix(null);
            canvas.clipRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), Region.Op.REVERSE_DIFFERENCE);
        } finally {
            canvas.setMatrix(saved);
        }
    }
}
