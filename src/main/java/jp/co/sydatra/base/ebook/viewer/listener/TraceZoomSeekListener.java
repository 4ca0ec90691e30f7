/*
 * Sets the trace-zoom auto-play interval from a seek bar at 500 ms per step and shows it in
 * seconds in the play-speed text. The same update runs on every seek change and again when the
 * drag ends; starting a drag does nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import com.warkiz.widget.IndicatorSeekBar;

import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment;

public class TraceZoomSeekListener implements OnSeekChangeListener {

    public final ViewerTraceZoomFragment fragment;

    public TraceZoomSeekListener(ViewerTraceZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeeking(SeekParams event) {
        IndicatorSeekBar seekBar = event.seekBar;
        // Progress 3 gives 3 * 500 = 1500 ms, shown as 1.5 seconds, and progress 0 gives 0 ms. The
        // multiplication is done in int before the cast to long.
        ViewerTraceZoomFragment.setInterval(this.fragment, (long) (seekBar.getProgress() * 500));
        float seconds = ViewerTraceZoomFragment.getInterval(this.fragment) / 1000.0F;
        this.fragment.mTextPlaySpeed.setText(
            this.fragment.getContext().getString(StringResourceIds.viewer_tracezoom_play_speed, seconds));
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Repeats the onSeeking update with the final progress, so the interval and the text match
        // where the thumb stopped.
        ViewerTraceZoomFragment.setInterval(this.fragment, (long) (seekBar.getProgress() * 500));
        float seconds = ViewerTraceZoomFragment.getInterval(this.fragment) / 1000.0F;
        this.fragment.mTextPlaySpeed.setText(
            this.fragment.getContext().getString(StringResourceIds.viewer_tracezoom_play_speed, seconds));
    }
}
