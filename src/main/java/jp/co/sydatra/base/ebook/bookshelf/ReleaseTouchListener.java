/*
 * When the finger lifts, closes any open shelf selection and calls startOrStopDownload for the
 * bound book with true. It returns false for every event, so the touch is never consumed here.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;


public class ReleaseTouchListener implements View.OnTouchListener {
    public final LibraryBaseFragment fragment;
    public final BookItem item;

    public ReleaseTouchListener(LibraryBaseFragment fragment,  BookItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            fragment.refreshShelfView();
            fragment.startOrStopDownload(item, true);
        }
        return false;
    }

}
