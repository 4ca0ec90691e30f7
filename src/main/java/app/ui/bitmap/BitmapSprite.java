/*
 * Drawable that paints a single Bitmap, reporting the bitmap's pixel size, captured once at
 * construction, as both its intrinsic and minimum size (0 when the bitmap is null). When bounds
 * are set, draw stretches the whole bitmap to fill them; otherwise it draws unscaled at the
 * origin. Alpha and color filter are applied through the shared Paint, which also has dithering
 * and bitmap filtering enabled.
 */
package app.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapSprite extends Drawable implements Sprite {
    public Bitmap bitmap;
    public Paint paint;

    public int width;
    public int height;


    public BitmapSprite(Bitmap bitmap) {
        this.bitmap = bitmap;

        // The size is read only here, so a later change to the bitmap field does not update the
        // reported dimensions.
        if (this.bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }

        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn on Android, so null or recycled bitmaps leave the
        // canvas untouched.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            Rect bounds = this.getBounds();

            if (!bounds.isEmpty()) {
                // A null source rectangle means the whole bitmap is scaled to fill the bounds.
                canvas.drawBitmap(this.bitmap, null, bounds, this.paint);
            } else {
                canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getMinimumHeight() {
        return this.height;
    }

    @Override
    public int getMinimumWidth() {
        return this.width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of whether the bitmap has transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
