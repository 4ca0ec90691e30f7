/*
 * Sends taps on the audio player's play button to the fragment's play handler. The debouncing base
 * class drops a repeat click that arrives before the previous one has finished, then calls
 * doClick.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment_ViewBinding;

public class AudioPlayClickListener extends DebouncingOnClickListener {
    public final ViewerAudioPlayerFragment_ViewBinding binding;
    public final ViewerAudioPlayerFragment fragment;

    public AudioPlayClickListener(ViewerAudioPlayerFragment_ViewBinding binding, ViewerAudioPlayerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The binding field is not read here; only the fragment is needed to handle the tap.
        fragment.onClickPlayButton();
    }
}
