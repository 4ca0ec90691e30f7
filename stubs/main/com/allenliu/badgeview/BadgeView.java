/*
 * Drawable badge that bind adds to a view's overlay at that view's top-right corner. bind sizes it
 * only once, from the text set at that moment: an 8 dp dot, or the text width plus 8 dp by the
 * font spacing. A later setBadgeCount changes the drawn text but not the size until bind runs
 * again.
 */
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for BadgeView (com.allenliu.badgeview), which no registry we reach serves: a badge
 * drawn in the top-right corner of the view it is bound to (on that view's overlay), a red dot
 * unless text is set. Only the members the app calls.
 */
public class BadgeView extends Drawable {
    private final Context context;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String count;
    private View target;

    public BadgeView(Context context) {
        this.context = context;
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        setTextSize(10);
    }

    public BadgeView setBadgeCount(String count) {
        this.count = count;
        return this;
    }

    /** In sp. */
    public BadgeView setTextSize(int size) {
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        background.setColor(color);
        return this;
    }

    public BadgeView setTextColor(int color) {
        text.setColor(color);
        return this;
    }

    public BadgeView bind(View view) {
        unbind();
        target = view;
        float dot = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        int width = (int) (count == null ? dot : text.measureText(count) + dot);
        int height = (int) (count == null ? dot : text.getFontSpacing());
        int right = Math.max(view.getWidth(), width);
        setBounds(right - width, 0, right, height);
        view.getOverlay().add(this);
        view.invalidate();
        return this;
    }

    public void unbind() {
        if (target != null) {
            target.getOverlay().remove(this);
            target.invalidate();
            target = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = getBounds().height() / 2f;
        canvas.drawRoundRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, radius, radius, background);
        if (count != null) {
            canvas.drawText(count, getBounds().left + (getBounds().width() - text.measureText(count)) / 2,
                    getBounds().bottom - text.descent(), text);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
