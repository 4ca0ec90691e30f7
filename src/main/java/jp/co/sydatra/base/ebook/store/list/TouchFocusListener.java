/*
 * Touch listener that gives the view focus when a press begins, if it does not have focus yet.
 * Other actions do nothing here, and returning false leaves every event to the view's own touch
 * handling.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.MotionEvent;
import android.view.View;

public class TouchFocusListener implements View.OnTouchListener {

    public final WebViewFragment webViewFragment;

    public TouchFocusListener(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
            case MotionEvent.ACTION_UP:
        }

        return false;
    }
}
