/*
 * Touch listener tied to one book item. When the finger lifts, it refreshes the library shelf and
 * then asks the fragment to cancel or stop that item's download, passing false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;


/**
 * タッチを離したときに書棚を更新し、書籍のダウンロードを止めるリスナ。
 */
public class TouchUpListener implements View.OnTouchListener {

    /** The fragment. */
    public final LibraryBaseFragment fragment;

    public final BookItem item;

    public TouchUpListener(LibraryBaseFragment fragment, BookItem item)
    {
        this.fragment = fragment;
        this.item = item;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the release triggers the action; down and move events pass through unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.refreshShelfView();
            fragment.cancelOrStopDownload(item,false);
        }

        // Returns false for every event, so the touch is never reported as consumed and the view's
        // own handling still runs.
        return false;
    }
}
