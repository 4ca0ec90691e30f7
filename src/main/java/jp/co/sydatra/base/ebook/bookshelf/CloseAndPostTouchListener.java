/*
 * On finger lift, refreshes the shelf view first and then posts a book-item event for the stored
 * book to the shared executor. Other touch actions are ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

/**
 * タッチ終了時に本棚表示を更新し、対象の本のイベントを通知する.
 */
public class CloseAndPostTouchListener implements View.OnTouchListener {

	public final LibraryBaseFragment controller;
	public final BookItem entry;

	/**
	 * コンストラクタ.
	 *
	 * @param fragment V/M
	 * @param entry    対象の本
	 */
	public CloseAndPostTouchListener(final LibraryBaseFragment fragment, final BookItem entry) {
		this.controller = fragment;
		this.entry = entry;
	}

	/**
	 * タッチ終了時の振る舞いを定義する.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.refreshShelfView();
			SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.BookItemEvent(entry));
		}
		// Returning false leaves the touch unconsumed, so the view's own press and click handling
		// still runs.
		return false;
	}

}
