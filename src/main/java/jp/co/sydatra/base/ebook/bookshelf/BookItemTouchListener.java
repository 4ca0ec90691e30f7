/*
 * Opens the touched book through the owner fragment once the finger lifts, after refreshing the
 * shelf view.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;


/**
 * 本タッチ時のイベントリスナー.
 */
public class BookItemTouchListener implements View.OnTouchListener {

	public final LibraryBaseFragment owner;

	public final BookItem item;

	public BookItemTouchListener(LibraryBaseFragment owner, BookItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public boolean onTouch(View c, MotionEvent ev) {
		// Only ACTION_UP acts, and down and move events pass through untouched.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			owner.refreshShelfView();
			owner.openBook(item);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
