/*
 * Draws a cover bitmap from a template resource, scaled to a target height with its aspect ratio
 * kept and tinted, with a centered title and subtitle. The setters only store values that render
 * reads, and an unset height means the template's own height.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Draws a cover: the template image scaled to the target height and tinted, with the title and
 * the subtitle (author) written on it.
 */
public class BannerRenderer {
    public final Context context;
    public int bitmapTint;
    public int titleColor;
    public int subtitleColor;
    public int targetHeight;

    public BannerRenderer(Context context) {
        this.context = context;
    }

    public void setBitmapTint(int color) {
        bitmapTint = color;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setSubtitleColor(int color) {
        subtitleColor = color;
    }

    public void setTargetHeight(int height) {
        targetHeight = height;
    }

    public Bitmap render(int templateResId, String title, String subtitle) {
        Bitmap template = BitmapFactory.decodeResource(context.getResources(), templateResId);
        // The height falls back to the template's height, or to 800 when the resource does not
        // decode.
        int height = targetHeight > 0 ? targetHeight : (template != null ? template.getHeight() : 800);
        // The width keeps the aspect ratio: a 600x900 template at height 1200 gives 600*1200/900 =
        // 800. Without a template, the width is three quarters of the height.
        int width = template != null ? Math.max(1, template.getWidth() * height / Math.max(1, template.getHeight())) : height * 3 / 4;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (template != null) {
            // SRC_ATOP paints the tint only over the template's opaque pixels.
            paint.setColorFilter(new PorterDuffColorFilter(bitmapTint, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(Bitmap.createScaledBitmap(template, width, height, true), 0, 0, paint);
            paint.setColorFilter(null);
        } else {
            canvas.drawColor(bitmapTint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // At height 1200, the title is 100 px at y 400 and the subtitle about 66.7 px at y 600.
        paint.setTextSize(height / 12f);
        paint.setColor(titleColor);
        canvas.drawText(title == null ? "" : title, width / 2f, height / 3f, paint);
        paint.setTextSize(height / 18f);
        paint.setColor(subtitleColor);
        canvas.drawText(subtitle == null ? "" : subtitle, width / 2f, height / 2f, paint);
        return bitmap;
    }
}
