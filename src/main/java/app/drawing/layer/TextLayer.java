/*
 * Draws a string as a bitmap texture placed inside the layer's animated bounds. Setters change the
 * text properties under the instance lock and request a redraw. The ones that change pixels also
 * set dirty, so drawContent draws the string into a tightly cropped bitmap only when needed and
 * otherwise reuses the texture. Each draw then works out a destination from the alignment
 * settings, the stored crop offsets and the font metrics. It hands the texture to the layer
 * canvas, clipped to the bounds when clipToBounds is set.
 */
package app.drawing.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.animation.Clock;
import app.gl.math.RgbaColor;
import app.gl.math.MutableColor;
import app.gl.math.MutableRect;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.resource.object.BitmapTexture;

public class TextLayer extends ShadowLayer {

    public BitmapTexture texture = new BitmapTexture();
    /**
     * Holds the text bounds' left and top offsets from the baseline origin plus the bitmap width
     * and height, as set in drawContent together with the texture.
     */
    public MutableRect layout = new MutableRect();
    /**
     * Metrics of the paint from the last successful rebuild; drawContent's vertical alignment
     * reads them to place the baseline.
     */
    public Paint.FontMetrics fontMetrics;

    public String text = "";
    public Typeface typeface = Typeface.DEFAULT;
    public MutableColor backgroundColor = new MutableColor(RgbaColor.TRANSPARENT);
    public MutableColor textColor = new MutableColor(RgbaColor.BLACK);
    public float textSize = 16f;
    public HorizontalAlign horizontalAlign = HorizontalAlign.Left;
    public VerticalAlign verticalAlign = VerticalAlign.Top;
    public boolean clipToBounds = false;

    /**
     * Set by the setters that change drawn pixels; drawContent clears it after rebuilding or
     * releasing the texture.
     */
    public boolean dirty = false;

    public float getTextSize() {
        synchronized (this) {
            return textSize;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirty = true;
        }
    }

    public void setBackgroundColor(RgbaColor color) {
        synchronized (this) {
            backgroundColor.set(color);
            markDirty();
            setNeedsDisplay();
        }
    }

    public void setTextColor(RgbaColor color) {
        synchronized (this) {
            textColor.set(color);
            markDirty();
            setNeedsDisplay();
        }
    }

    public void setTextSize(float textSize) {
        synchronized (this) {
            this.textSize = textSize;
            markDirty();
            setNeedsDisplay();
        }
    }

    public void setText(String text) {
        synchronized (this) {
            this.text = text;
            markDirty();
            setNeedsDisplay();
        }
    }

    /**
     * Alignment only moves the existing bitmap, so this setter and setVerticalAlign do not mark
     * the layer dirty and nothing is redrawn into the bitmap.
     */
    public void setHorizontalAlign(HorizontalAlign align) {
        synchronized (this) {
            horizontalAlign = align;
            setNeedsDisplay();
        }
    }

    public void setVerticalAlign(VerticalAlign align) {
        synchronized (this) {
            verticalAlign = align;
            setNeedsDisplay();
        }
    }

    @Override
    public void drawContent(Clock clock, Layer.LayerCanvas drawer) {
        synchronized (this) {
            // Rebuild the text bitmap after a text property changed
            if (dirty) {
                if (text != null && text.length() > 0) {
                    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTypeface(typeface);
                    paint.setColor(textColor.toArgb());
                    paint.setTextSize(textSize);
                    Rect rect = new Rect();
                    // The bounds are relative to an origin on the baseline, so top is normally
                    // negative; e.g. left 1, top -12, right 41, bottom 4 gives a 40x16 bitmap.
                    paint.getTextBounds(text, 0, text.length(), rect);
                    final int width = rect.width();
                    final int height = rect.height();
                    if (width > 0 && height > 0) {
                        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(backgroundColor.toArgb());
                        // Shifting by (-left, -top) moves the box to the bitmap's corner; in the
                        // example above the text is drawn at (-1, 12), putting the baseline 12
                        // pixels down.
                        canvas.drawText(text, -rect.left, -rect.top, paint);
                        texture.setBitmap(bitmap);
                        layout.set(rect.left, rect.top, width, height);
                        fontMetrics = paint.getFontMetrics();
                    }
                    else {
                        // Text whose bounds have no area gets no bitmap, and the texture held from
                        // earlier text is released.
                        if (texture.getBitmap() != null) {
                            texture.release();
                        }
                    }
                } else if (texture.getBitmap() != null) {
                    texture.release();
                }
                // Cleared in every branch, so an empty result is not retried until a setter marks
                // the layer dirty again.
                dirty = false;
            }
            if (texture.getBitmap() != null) {
                final Point2 layoutPos = layout.getPosition();
                final Size layoutSize = layout.getSize();
                final app.animation.Layer.LayerProperties decorator = createAnimator(clock);
                final Rect2 bounds = decorator.getBounds();
                final Point2 boundsPos = bounds.getPosition();
                final Size boundsSize = bounds.getSize();
                float left;
                // Left uses the bounds' x directly, while Center and Right fit the bitmap width
                // into the bounds width; e.g. bounds x 10, width 200 and a 40-wide bitmap give 90
                // for Center and 170 for Right.
                switch (horizontalAlign) {
                    case Left:
                    default:
                        left = boundsPos.getX();
                        break;
                    case Center:
                        left = boundsPos.getX() + (boundsSize.getWidth() - layoutSize.getWidth()) / 2f;
                        break;
                    case Right:
                        left = boundsPos.getX() + boundsSize.getWidth() - layoutSize.getWidth();
                        break;
                }
                float top;
                // Each case finds a baseline y and then adds the stored top offset to get the
                // bitmap's top edge; e.g. Top with bounds y 100, fontMetrics.top -15 and offset
                // -12 puts the baseline at 115 and the top at 103.
                switch (verticalAlign) {
                    case Top:
                    default:
                        top = boundsPos.getY() - fontMetrics.top + layoutPos.getY();
                        break;
                    case Center:
                        top = boundsPos.getY() + (boundsSize.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2f + layoutPos.getY();
                        break;
                    case Bottom:
                        top = boundsPos.getY() + boundsSize.getHeight() - fontMetrics.bottom + layoutPos.getY();
                        break;
                    case BaselineOnAnchor:
                        final Point2 anchorPoint = decorator.getAnchorPoint();
                        // Puts the baseline at the anchor's fraction of the bounds height, e.g.
                        // anchor y 0.5 on a 60-high box at y 100 gives 130.
                        top = boundsPos.getY() + boundsSize.getHeight() * anchorPoint.getY() + layoutPos.getY();
                        break;
                }

                // The finally block resets the clip even when drawing throws.
                if (clipToBounds) {
                    drawer.clipRect(bounds);
                    try {
                        Rect2 destinationRect = new Rect2(new Point2(left, top), layoutSize);
                        drawer.drawBitmapLayer(texture, destinationRect);
                    } finally {
                        drawer.resetClip();
                    }
                } else {
                    Rect2 destinationRect = new Rect2(new Point2(left, top), layoutSize);
                    drawer.drawBitmapLayer(texture, destinationRect);
                }
            }
        }
    }

    public enum HorizontalAlign {
        Left, Center, Right
    }

    public enum VerticalAlign {
        Top, Center, Bottom, BaselineOnAnchor
    }
}
