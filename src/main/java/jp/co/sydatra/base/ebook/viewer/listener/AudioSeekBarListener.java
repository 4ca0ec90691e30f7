/*
 * Seeks the audio only when the user lets go of the seek bar. The start and seeking callbacks do
 * nothing, so dragging by itself moves no audio.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import com.warkiz.widget.IndicatorSeekBar;

import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;

public class AudioSeekBarListener implements OnSeekChangeListener {
    public final ViewerAudioPlayerFragment fragment;

    public AudioSeekBarListener(ViewerAudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {}

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        // The bar's progress is passed to seekToSecond as a count of seconds.
        ViewerAudioPlayerFragment.seekToSecond(fragment, indicatorSeekBar.getProgress());
        // Playback restarts after the seek only if the fragment was playing and a player exists,
        // so a paused track stays paused.
        if (ViewerAudioPlayerFragment.isPlayingOf(fragment) && ViewerAudioPlayerFragment.audioPlayerOf(fragment) != null) {
            ViewerAudioPlayerFragment.audioPlayerOf(fragment).start();
        }
    }

    @Override
    public void onSeeking(SeekParams seekBarChangeEvent) {}
}
