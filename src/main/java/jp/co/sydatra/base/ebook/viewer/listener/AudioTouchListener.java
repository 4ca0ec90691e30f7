/*
 * Pauses the fragment's audio while the user presses the attached view and toggles playback again
 * on release. The fragment's seeking flag makes each press and each release act only once, and a
 * shared flag holder is cleared on every release.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;

public class AudioTouchListener implements View.OnTouchListener {
    public final ViewerAudioPlayerFragment fragment;
    /**
     * Shared with other code through the holder. Every release sets it to false, whether or not a
     * seek was in progress.
     */
    public final ViewerAudioPlayerFragment.FlagHolder state;

    public AudioTouchListener(ViewerAudioPlayerFragment fragment, ViewerAudioPlayerFragment.FlagHolder state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Moves and any other action besides down and up leave both flags unchanged.
            state.value = false;
            if (ViewerAudioPlayerFragment.isSeeking(fragment)) {
                ViewerAudioPlayerFragment.setSeeking(fragment, false);
                ViewerAudioPlayerFragment.togglePlaybackOf(fragment);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!ViewerAudioPlayerFragment.isSeeking(fragment)) {
                ViewerAudioPlayerFragment.setSeeking(fragment, true);
                ViewerAudioPlayerFragment.pausePlayerOf(fragment);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
