/*
 * Releases the fragment's audio player on click, then returns the viewer overlay to its main
 * section.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class AudioPlayerClickListener implements View.OnClickListener {
    public final ViewerAudioPlayerFragment fragment;

    public AudioPlayerClickListener(ViewerAudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The player is released before the overlay switches, so it is already gone when the audio
        // section closes.
        fragment.releasePlayer();
        fragment.getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }
}
