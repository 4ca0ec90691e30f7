/*
 * Wraps the platform SeekBar, rounding float range and progress to whole numbers (2.5f becomes 3),
 * unlike the library, which keeps fractional progress, and relays SeekBar callbacks to an
 * OnSeekChangeListener.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which no registry we
 * reach serves: a platform SeekBar with the float range setters, the right-to-left switch and
 * the change listener that the app calls. No indicator bubble is drawn.
 */
public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMax(float max) {
        setMax(Math.round(max));
    }

    public void setMin(float min) {
        setMin(Math.round(min));
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setR2L(boolean r2l) {
        setLayoutDirection(r2l ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams(IndicatorSeekBar.this);
                params.progress = progress;
                params.fromUser = fromUser;
                IndicatorSeekBar.this.listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                IndicatorSeekBar.this.listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                IndicatorSeekBar.this.listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
