/*
 * Draws a bitmap into the layer's presentation rectangle, scaled and placed according to a
 * ScaleType. drawContent copies the rectangle into destRect as left, top, width, height, lets
 * computeMatrix build a matrix for the chosen mode, and draws with it. computeBounds repeats the
 * same geometry to report the area the bitmap covers as a RectF, so the two methods have to change
 * together. Four modes scale the image; the others draw it at its pixel size and only choose an
 * anchor point.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.layer.Layer;

public class BitmapLayer extends Layer {
    /**
     * Shared by every BitmapLayer because the paint field points to it, so setFilterBitmap changes
     * smoothing for all of them at once.
     */
    public static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final float[] destRect = new float[]{0f, 0f, 0f, 0f};
    /**
     * Reused across draws; each computeMatrix case begins with setScale or setTranslate, which
     * replace the previous contents instead of composing with them.
     */
    public final Matrix matrix = new Matrix();
    public final Paint paint = bitmapPaint;
    public Bitmap bitmap;
    public ScaleType scaleType = ScaleType.Resize;

    /**
     * 画像の拡大縮小方法を設定します。
     *
     * @param scaleType {@link ScaleType}
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Canvas throws when asked to draw a recycled bitmap, so a null or recycled bitmap simply
        // draws nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            getPresentation().copyInto(destRect);
            computeMatrix(bitmap, scaleType, destRect, matrix);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public static void setFilterBitmap(boolean f) {
        bitmapPaint.setFilterBitmap(f);
    }

    /**
     * rect holds left, top, width, height. Scaling cases scale first and then postTranslate, so
     * the offset is applied in destination pixels and is not scaled again.
     */
    public static void computeMatrix(Bitmap b, ScaleType scaleType, float[] rect, Matrix matrix) {
        switch (scaleType) {
            case Resize: {
                // Independent scales stretch the image: a 100x100 bitmap in a 200x100 rect gets sx
                // 2 and sy 1.
                float sx = rect[2] / b.getWidth();
                float sy = rect[3] / b.getHeight();
                matrix.setScale(sx, sy);
                matrix.postTranslate(rect[0], rect[1]);
            }
            break;
            case ResizeAspect: {
                float bw = b.getWidth();
                float bh = b.getHeight();
                float sx = rect[2] / bw;
                float sy = rect[3] / bh;
                // The smaller scale fits the whole image: 100x100 into 200x100 uses 1, and the 100
                // spare pixels split as dx 50 on each side, dy 0.
                float as = Math.min(sx, sy);
                matrix.setScale(as, as);
                float dx = (rect[2] - as * bw) / 2F;
                float dy = (rect[3] - as * bh) / 2F;
                matrix.postTranslate(rect[0] + dx, rect[1] + dy);
            }
            break;
            case ResizeAspectFill: {
                float bw = b.getWidth();
                float bh = b.getHeight();
                float sx = rect[2] / bw;
                float sy = rect[3] / bh;
                // The larger scale covers the rect: 100x100 into 200x100 uses 2, giving 200x200,
                // so dy = (100 - 200) / 2 = -50 and 50 pixels lie outside both the top and the
                // bottom.
                float as = Math.max(sx, sy);
                matrix.setScale(as, as);
                float dx = (rect[2] - as * bw) / 2F;
                float dy = (rect[3] - as * bh) / 2F;
                matrix.postTranslate(rect[0] + dx, rect[1] + dy);
            }
            break;
            case ResizeAspectBottom: {
                float bw = b.getWidth();
                float bh = b.getHeight();
                float sx = rect[2] / bw;
                float sy = rect[3] / bh;
                float as = Math.min(sx, sy);
                matrix.setScale(as, as);
                float dx = (rect[2] - as * bw) / 2F;
                // Not halved, so all spare height goes above the image and its bottom meets the
                // rect's bottom, while it stays centered horizontally.
                float dy = (rect[3] - as * bh);
                matrix.postTranslate(rect[0] + dx, rect[1] + dy);
            }
            break;
            case TopLeft: {
                // The non-scaling cases only translate, so the bitmap keeps its pixel size and can
                // overhang or fall short of the rect.
                matrix.setTranslate(rect[0], rect[1]);
            }
            break;
            case Top: {
                // Half the spare width; it is negative when the bitmap is wider than the rect,
                // which still centers it by letting it overhang both sides equally.
                float right = (rect[2] - b.getWidth()) / 2F;
                matrix.setTranslate(rect[0] + right, rect[1]);
            }
            break;
            case TopRight: {
                float right = rect[2] - b.getWidth();
                matrix.setTranslate(rect[0] + right, rect[1]);
            }
            break;
            case Left: {
                float top = (rect[3] - b.getHeight()) / 2F;
                matrix.setTranslate(rect[0], rect[1] + top);
            }
            break;
            case Center: {
                float right = (rect[2] - b.getWidth()) / 2F;
                float top = (rect[3] - b.getHeight()) / 2F;
                matrix.setTranslate(rect[0] + right, rect[1] + top);
            }
            break;
            case Right: {
                float right = rect[2] - b.getWidth();
                float top = (rect[3] - b.getHeight()) / 2F;
                matrix.setTranslate(rect[0] + right, rect[1] + top);
            }
            break;
            case BottomLeft: {
                float bottom = rect[3] - b.getHeight();
                matrix.setTranslate(rect[0], rect[1] + bottom);
            }
            break;
            case Bottom: {
                float right = (rect[2] - b.getWidth()) / 2F;
                float bottom = rect[3] - b.getHeight();
                matrix.setTranslate(rect[0] + right, rect[1] + bottom);
            }
            break;
            case BottomRight: {
                float right = rect[2] - b.getWidth();
                float bottom = rect[3] - b.getHeight();
                matrix.setTranslate(rect[0] + right, rect[1] + bottom);
            }
            break;
        }
    }

    /**
     * Fills boundsRF with left, top, right, bottom of the area the bitmap occupies when drawn into
     * currentBounds (left, top, width, height) under the current scaleType, matching computeMatrix
     * case by case.
     */
    public void computeBounds(RectF boundsRF, float[] currentBounds) {
        // Without a bitmap the whole given rectangle is reported.
        if (bitmap == null) {
            boundsRF.set(currentBounds[0], currentBounds[1], currentBounds[0] + currentBounds[2], currentBounds[1] + currentBounds[3]);
            return;
        }
        switch (scaleType) {
            case Resize: {
                boundsRF.set(currentBounds[0], currentBounds[1], currentBounds[0] + currentBounds[2], currentBounds[1] + currentBounds[3]);
            }
            break;
            case ResizeAspect: {
                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();
                float sx = currentBounds[2] / bw;
                float sy = currentBounds[3] / bh;
                float as = Math.min(sx, sy);
                // With currentBounds 0, 0, 200, 100 and a 100x100 bitmap, as is 1 and the result
                // is 50, 0, 150, 100.
                float w = bw * as;
                float h = bh * as;
                float dx = (currentBounds[2] - w) / 2F;
                float dy = (currentBounds[3] - h) / 2F;
                float left = currentBounds[0] + dx;
                float top = currentBounds[1] + dy;
                boundsRF.set(left, top, left + w, top + h);
            }
            break;
            case ResizeAspectFill: {
                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();
                float sx = currentBounds[2] / bw;
                float sy = currentBounds[3] / bh;
                // The fill scale lets the result exceed currentBounds: the same input gives as 2
                // and the rectangle 0, -50, 200, 150.
                float as = Math.max(sx, sy);
                float w = bw * as;
                float h = bh * as;
                float dx = (currentBounds[2] - w) / 2F;
                float dy = (currentBounds[3] - h) / 2F;
                float left = currentBounds[0] + dx;
                float top = currentBounds[1] + dy;
                boundsRF.set(left, top, left + w, top + h);
            }
            break;
            case ResizeAspectBottom: {
                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();
                float sx = currentBounds[2] / bw;
                float sy = currentBounds[3] / bh;
                float as = Math.min(sx, sy);
                float w = bw * as;
                float h = bh * as;
                float dx = (currentBounds[2] - w) / 2F;
                // Not halved, so top + h equals the bottom of currentBounds, as in computeMatrix.
                float dy = (currentBounds[3] - h);
                float left = currentBounds[0] + dx;
                float top = currentBounds[1] + dy;
                boundsRF.set(left, top, left + w, top + h);
            }
            break;
            case TopLeft: {
                // Unscaled modes use the bitmap's own width and height, so the result's size does
                // not depend on the width and height of currentBounds.
                boundsRF.set(currentBounds[0], currentBounds[1], currentBounds[0] + bitmap.getWidth(), currentBounds[1] + bitmap.getHeight());
            }
            break;
            case Top: {
                float left = currentBounds[0] + (currentBounds[2] - bitmap.getWidth()) / 2F;
                float top = currentBounds[1];
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case TopRight: {
                float left = currentBounds[0] + currentBounds[2] - bitmap.getWidth();
                float top = currentBounds[1];
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case Left: {
                float left = currentBounds[0];
                float top = currentBounds[1] + (currentBounds[3] - bitmap.getHeight()) / 2F;
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case Center: {
                float left = currentBounds[0] + (currentBounds[2] - bitmap.getWidth()) / 2F;
                float top = currentBounds[1] + (currentBounds[3] - bitmap.getHeight()) / 2F;
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case Right: {
                float left = currentBounds[0] + currentBounds[2] - bitmap.getWidth();
                float top = currentBounds[1] + (currentBounds[3] - bitmap.getHeight()) / 2F;
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case BottomLeft: {
                float left = currentBounds[0];
                float top = currentBounds[1] + currentBounds[3] - bitmap.getHeight();
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case Bottom: {
                float left = currentBounds[0] + (currentBounds[2] - bitmap.getWidth()) / 2F;
                float top = currentBounds[1] + currentBounds[3] - bitmap.getHeight();
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
            case BottomRight: {
                float left = currentBounds[0] + currentBounds[2] - bitmap.getWidth();
                float top = currentBounds[1] + currentBounds[3] - bitmap.getHeight();
                boundsRF.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            }
            break;
        }
    }

    /**
     * 画像の拡大縮小方法を表します。
     */
    public enum ScaleType {
        /**
         * 描画範囲に合わせる。
         */
        Resize,
        /**
         * 縦横比を維持して描画範囲内にフィットさせる。
         */
        ResizeAspect,
        /**
         * 縦横比を維持して描画範囲を埋める。
         */
        ResizeAspectFill,
        /**
         * 縦横比を維持して描画範囲内にフィットさせる。横方向は中央揃え、縦方向は下揃え。
         */
        ResizeAspectBottom,
        /**
         * 拡大・縮小しない、Topleft 基準。
         */
        TopLeft,
        /**
         * 拡大・縮小しない、Top 基準。
         */
        Top,
        /**
         * 拡大・縮小しない、Topright 基準。
         */
        TopRight,
        /**
         * 拡大・縮小しない、Left 基準。
         */
        Left,
        /**
         * 拡大・縮小しない、Center 基準。
         */
        Center,
        /**
         * 拡大・縮小しない、Right 基準。
         */
        Right,
        /**
         * 拡大・縮小しない、Bottomleft 基準。
         */
        BottomLeft,
        /**
         * 拡大・縮小しない、Bottom 基準。
         */
        Bottom,
        /**
         * 拡大・縮小しない、Bottomright 基準。
         */
        BottomRight,
    }
}
