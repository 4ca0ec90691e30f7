/*
 * Starts a repeat loop on long press: it raises the shared flag and posts the runnable, which
 * keeps clicking the view while the flag stays true.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Handler;
import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerAudioPlayerFragment;

public class AudioRepeatLongClickListener implements View.OnLongClickListener {
    public final Handler handler;
    public final ViewerAudioPlayerFragment.FlagHolder isRepeatSel;
    public final ViewerAudioPlayerFragment fragment;
    public final Runnable runnable;

    public AudioRepeatLongClickListener(
            ViewerAudioPlayerFragment fragment,
            ViewerAudioPlayerFragment.FlagHolder isRepeatSel,
            Handler handler,
            Runnable runnable)
    {
        this.fragment = fragment;
        this.isRepeatSel = isRepeatSel;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public boolean onLongClick(View v) {
        // The flag must be set before posting, because the runnable checks it first and does
        // nothing when it is false.
        isRepeatSel.value = true;
        handler.post(runnable);
        // Returning true consumes the long press, so no extra click follows when the finger lifts.
        return true;
    }
}
