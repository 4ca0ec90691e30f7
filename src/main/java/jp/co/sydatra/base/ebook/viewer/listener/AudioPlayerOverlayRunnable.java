/*
 * Runnable that switches the fragment's overlay back to its main section without touching the
 * player, so the switch can be posted to a Handler.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class AudioPlayerOverlayRunnable implements Runnable {
    public final ViewerAudioPlayerFragment fragment;

    public AudioPlayerOverlayRunnable(ViewerAudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }
}
