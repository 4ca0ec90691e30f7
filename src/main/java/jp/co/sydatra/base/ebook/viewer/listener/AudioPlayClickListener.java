package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import c.a.b_2;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment_ViewBinding;

/**
 * Sends a tap on the audio play button to the fragment. The tapped view is not passed on.
 */
public class AudioPlayClickListener extends b_2 {
    public final ViewerAudioPlayerFragment_ViewBinding binding;
    public final ViewerAudioPlayerFragment fragment;

    public AudioPlayClickListener(ViewerAudioPlayerFragment_ViewBinding binding, ViewerAudioPlayerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onClickPlayButton();
    }
}
