package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import c.a.b_2;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment_ViewBinding;

/**
 * Sends a tap on the audio back button to the fragment. The tapped view is not passed on.
 */
public class AudioBackClickListener extends b_2 {
    public final ViewerAudioPlayerFragment_ViewBinding binding;
    public final ViewerAudioPlayerFragment fragment;

    public AudioBackClickListener(ViewerAudioPlayerFragment_ViewBinding binding, ViewerAudioPlayerFragment fragment) {

        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onClickBackButton();
    }
}
