/*
 * Lays out multi-line text wrapped to a fixed width with a StaticLayout and draws it. Each setter
 * updates the paint or a field and then calls rebuildLayout, so layout follows the latest text,
 * width and paint. drawContent and getHeight only read layout.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.layer.Layer;

public class TextLayer extends Layer {

    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

    public String text = null;
    /**
     * Null whenever text is null or width is not positive; then nothing is drawn and getHeight
     * returns 0.
     */
    public StaticLayout layout;
    public int width = 0;
    /**
     * Line spacing multiplier; no setter rebuilds for it, so rebuildLayout must be called after
     * changing it directly.
     */
    public float lineSpacing = 1;

    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        rebuildLayout();
    }

    public void setWidth(int width) {
        this.width = width;
        rebuildLayout();
    }

    public int getHeight() {
        if (layout != null) {
            return layout.getHeight();
        }
        return 0;
    }

    public final void rebuildLayout() {
        layout = null;
        if (text == null || width <= 0) {
            return;
        }
        // Both branches build the same layout: normal alignment, spacing multiplier lineSpacing
        // with no added spacing, and no font padding.
        if (Build.VERSION.SDK_INT >= 28) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, lineSpacing)
                    .setIncludePad(false)
                    .build();
        } else {
            //noinspection deprecation
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0, false);
        }
    }

    public void setTextSize(float textSize) {
        this.textPaint.setTextSize(textSize);
        rebuildLayout();
    }


    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        rebuildLayout();
    }

    public void setText(String s) {
        this.text = s;
        rebuildLayout();
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (layout != null) {
            // Drawn from the canvas origin, with the top-left of the first line at 0, 0.
            layout.draw(canvas);
        }
    }
}
