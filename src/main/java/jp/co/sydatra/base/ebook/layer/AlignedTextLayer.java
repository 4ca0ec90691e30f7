/*
 * Draws one line of text aligned inside the layer's presentation rectangle. drawContent copies
 * that rectangle into bounds, reads the font metrics, and passes both to computeTextPosition. That
 * method overwrites bounds[0] and bounds[1] with the x coordinate and baseline y that
 * Canvas.drawText needs. Vertical placement uses the font's full top-to-bottom extent, so the text
 * box is aligned rather than the baseline. The setters only change the paint or fields and take
 * effect on the next draw.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.layer.Layer;

public class AlignedTextLayer extends Layer {
    public static final Typeface defaultTypeface = Typeface.DEFAULT;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    public String text = "";
    public HorizontalAlign horizontalAlign = HorizontalAlign.Left;
    public VerticalAlign verticalAlign = VerticalAlign.Top;
    /**
     * Scratch array reused on every draw: first filled as left, top, width, height, then indices 0
     * and 1 are replaced by the drawing x and baseline y.
     */
    public float[] bounds = new float[]{0, 0, 0, 0};
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public AlignedTextLayer() {
        paint.setTypeface(defaultTypeface);
        paint.setTextSize(16);
        paint.setColor(Color.BLACK);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setText(String s) {
        text = s;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The four rectangle values are passed to computeTextPosition by value before it writes
        // into the same array, so overwriting bounds[0] and bounds[1] does not disturb the left
        // and top it reads.
        getPresentation().copyInto(bounds);
        paint.getFontMetrics(fontMetrics);

        computeTextPosition(bounds, fontMetrics, paint.measureText(text),
                        bounds[0], bounds[1], bounds[2], bounds[3],
                horizontalAlign, verticalAlign);
        canvas.drawText(text, bounds[0], bounds[1], paint);
    }

    public void setHorizontalAlign(HorizontalAlign left) {
        horizontalAlign = left;
    }

    public void setVerticalAlign(VerticalAlign top) {
        verticalAlign = top;
    }

    /**
     * テキストの描画位置を計算します。結果は dst[0] 及び dst[1] に格納されます。
     *
     * @param left            左
     * @param top             上
     * @param width           幅
     * @param height          高さ
     * @param horizontalAlign 横方向の配置
     * @param verticalAlign   縦方向の配置
     */
    public static void computeTextPosition(float[] dst, Paint.FontMetrics fontMetrics,
                                           float textWidth,
                                           float left, float top, float width, float height,
                                           HorizontalAlign horizontalAlign,
                                           VerticalAlign verticalAlign) {
        // fontMetrics.top is negative (above the baseline) and bottom is positive, so top -15 and
        // bottom 4 give 19; subtracting fontMetrics.top below turns a wanted top edge into a
        // baseline.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // 横方向
        switch (horizontalAlign) {
            case Left:
                dst[0] = left;
                switch (verticalAlign) {
                    case Center:
                        // With top 10, height 40 and metrics -15 and 4: 10 + (40 - 19) / 2 + 15 =
                        // 35.5.
                        dst[1] = top + (height - textHeight) / 2f - fontMetrics.top;
                        break;
                    case Top:
                        // The baseline sits one ascent below the top edge: top 10 with metrics top
                        // -15 gives 25.
                        dst[1] = top - fontMetrics.top;
                        break;
                    case Bottom:
                        // 10 + 40 - 19 + 15 = 46, and 46 + 4 = 50 = top + height, so the font's
                        // bottom meets the rectangle's bottom.
                        dst[1] = top + height - textHeight - fontMetrics.top;
                        break;
                }
                break;
            case Center:
                // Left 0, width 100 and text width 40 give x 30; text wider than the box gives an
                // x left of the box.
                dst[0] = left + (width - textWidth) / 2f;
                switch (verticalAlign) {
                    case Center:
                        dst[1] = top + (height - textHeight) / 2f - fontMetrics.top;
                        break;
                    case Top:
                        dst[1] = top - fontMetrics.top;
                        break;
                    case Bottom:
                        dst[1] = top + height - textHeight - fontMetrics.top;
                        break;
                }
                break;
            case Right:
                // Left 0, width 100 and text width 40 give x 60, so the text's right end meets the
                // box's right edge.
                dst[0] = left + width - textWidth;
                switch (verticalAlign) {
                    case Center:
                        dst[1] = top + (height - textHeight) / 2f - fontMetrics.top;
                        break;
                    case Top:
                        dst[1] = top - fontMetrics.top;
                        break;
                    case Bottom:
                        dst[1] = top + height - textHeight - fontMetrics.top;
                        break;
                }
                break;
        }
    }

    public enum HorizontalAlign {
        Left,
        Center,
        Right,
    }

    public enum VerticalAlign {
        Top,
        Center,
        Bottom
    }
}
