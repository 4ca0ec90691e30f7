/*
 * Passes player events on to the fragment: preparation toggles playback, while completion and
 * progress update the progress display.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.audio.AudioPlayer;

public class AudioPlayerPlaybackListener implements AudioPlayer.PlayerListener {
    public final ViewerAudioPlayerFragment fragment;

    public AudioPlayerPlaybackListener(ViewerAudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        ViewerAudioPlayerFragment.togglePlaybackOf(fragment);
    }

    @Override
    public void onCompletion(boolean playing) {
        // On completion, progress is set to the seek bar's maximum whatever the playing value is,
        // so the bar ends full.
        ViewerAudioPlayerFragment.updateProgressOf(fragment, fragment.mAudioSeekBar.getMax());
    }

    @Override
    public void onProgress(float decimalMS, long totalPlayTime) {
        // Integer division truncates to whole seconds, which is the unit the seek bar uses. For
        // example, 61999 becomes 61.
        ViewerAudioPlayerFragment.updateProgressOf(fragment, (int) (totalPlayTime / 1000));
    }
}
