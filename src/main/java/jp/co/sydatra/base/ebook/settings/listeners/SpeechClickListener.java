/*
 * Starts voice input through SearchFragment.startSpeech when the speech button is clicked.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

public class SpeechClickListener implements View.OnClickListener {
    public final SearchFragment searchFragment;

    public SpeechClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.startSpeech(v);
    }
}
