/*
 * When the finger lifts, starts a download of the bound book with a listener built by
 * createDownloadListener from the stored callback and book. Unlike ReleaseTouchListener it leaves
 * the shelf selection alone, and it never consumes the touch.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.library.shelf.render.BookView;

public class SelectTouchListener implements View.OnTouchListener {
    public final BookView.Tagged callback;
    public final BookItem item;
    public final LibraryBaseFragment fragment;

    public SelectTouchListener(LibraryBaseFragment fragment, BookItem item, BookView.Tagged callback) {
        this.fragment = fragment;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            fragment.startDownloadWithCallback(item, fragment.createDownloadListener(callback, item));
        }
        return false;
    }

}
