/*
 * An IndicatorSeekBar whose direction can be flipped: setReverse stores the flag in reverse and
 * passes it to setR2L, so reverse holds the last value given.
 */
package jp.co.sydatra.base.ebook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * 向きを反転できるシークバー
 */
public class ReversibleSeekBar extends IndicatorSeekBar {
    public boolean reverse = false;

    @SuppressWarnings("unused")
    public ReversibleSeekBar(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ReversibleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ReversibleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True turns on the library's right-to-left mode; false turns it off.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        setR2L(this.reverse);
    }

}
