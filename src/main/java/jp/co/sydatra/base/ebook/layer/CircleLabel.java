/*
 * Draws a text label in a circle centered on the layer's origin: a fill pass, an outline pass,
 * then the text centered horizontally on that origin.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.layer.Layer;

public class CircleLabel extends Layer {
    public final Paint fillPaint = new Paint();
    public String text;
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
    public float radius = 20;
    public final Paint strokePaint = new Paint();

    public CircleLabel() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The fill starts transparent, so only the white 3-pixel outline shows until setFillColor
        // is called.
        fillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(20);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // With null or empty text nothing is drawn, not even the circle.
        if (text != null && text.length() > 0) {
            canvas.drawCircle(0, 0, radius, fillPaint);
            canvas.drawCircle(0, 0, radius, strokePaint);
            // y 0 is the baseline, so the glyphs sit above the circle's center rather than being
            // centered vertically.
            canvas.drawText(text, 0, 0, textPaint);
        }
    }
}
