package com.warkiz.widget;

/**
 * Stand-in for OnSeekChangeListener of IndicatorSeekBar (com.github.warkiz.widget), which no
 * registry we reach serves.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
