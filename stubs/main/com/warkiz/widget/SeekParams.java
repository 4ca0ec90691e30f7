package com.warkiz.widget;

/**
 * Stand-in for SeekParams of IndicatorSeekBar (com.github.warkiz.widget), which no registry we
 * reach serves: what one change of the bar hands to OnSeekChangeListener.onSeeking.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
