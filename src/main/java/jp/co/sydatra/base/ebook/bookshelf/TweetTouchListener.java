/*
 * On finger lift, opens the tweet screen for the chosen book, passing its title and book id, and
 * starts it from the fragment. Unlike TweetClickListener, it always sends the book id.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.TweetActivity;

/**
 * タッチ終了時にツイート画面を開く.
 */
public class TweetTouchListener implements View.OnTouchListener {

	public final LibraryBaseFragment controller;
	public final BookItem entry;

	/**
	 * コンストラクタ.
	 *
	 * @param fragment V/M
	 * @param entry    選択した本
	 */
	public TweetTouchListener(final LibraryBaseFragment fragment, final BookItem entry) {
		this.controller = fragment;
		this.entry = entry;
	}

	/**
	 * タッチ終了時に呼ばれる.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			final Intent intent = new Intent(controller.getActivity(), TweetActivity.class);
			intent.putExtra("book_title", entry.getBook().getTitle());
			intent.putExtra("bookId", entry.getBook().getBookId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			controller.startActivity(intent);
		}
		// Returning false leaves the touch unconsumed, so other handling of the event still runs.
		return false;
	}

}
