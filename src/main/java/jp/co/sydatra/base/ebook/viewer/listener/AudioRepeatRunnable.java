/*
 * Clicks a view once per second while the shared flag is true; the loop ends only when something
 * sets isRepeatSel.value to false.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Handler;
import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;

public class AudioRepeatRunnable implements Runnable {
    public final View v;
    public final Handler handler;
    public final ViewerAudioPlayerFragment.FlagHolder isRepeatSel;
    public final ViewerAudioPlayerFragment fragment;

    public AudioRepeatRunnable(
            ViewerAudioPlayerFragment fragment,
            ViewerAudioPlayerFragment.FlagHolder isRepeatSel,
            View v,
            Handler handler)
    {
        this.fragment = fragment;
        this.isRepeatSel = isRepeatSel;
        this.v = v;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (isRepeatSel.value) {
            v.performClick();
            // The runnable reposts itself. If the flag is cleared 2.5 s after the first run,
            // clicks happen at 0, 1 and 2 s, and the run at 3 s stops.
            handler.postDelayed(this, 1000);
        }
    }
}
