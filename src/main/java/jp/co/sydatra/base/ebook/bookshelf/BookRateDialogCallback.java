/*
 * Handles the buttons of the book rating dialog by reading its RatingBar. Positive opens
 * TweetActivity with the book's title and id and then records the rating; neutral records it
 * without opening anything; any other button does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.TweetActivity;

/**
 * リスナ - 評価後にツイートを行う
 */
public class BookRateDialogCallback implements BaseDialogFragment.Callback {
	public final BookRateTouchListener listener;

	/**
	 * コンストラクタ.
	 *
	 * @param listener リスナー
	 */
	public BookRateDialogCallback(final BookRateTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * ユーザボタンを処理する.
	 *
	 * @param dialog ダイアログ
	 * @param which  押されたボタンのID
	 */
	@Override
	public void onDialogItemSelected(final BaseDialogFragment dialog, final int which) {
		// The lookup happens before which is checked, so getDialog() must be non-null for every
		// button, including negative.
		final RatingBar view = (RatingBar) dialog.getDialog().findViewById(ViewIds.dialog_ratingBar);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The cast truncates the star value, so 3.5 is recorded as 3.
			final int edited = (int) view.getRating();
			final Intent intent = new Intent(listener.owner.getActivity(), TweetActivity.class);
			intent.putExtra("book_title", listener.item.getBook().getTitle());
			intent.putExtra("bookId", listener.item.getBook().getBookId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			listener.owner.startActivity(intent);
			// The rating is recorded only after startActivity has been called.
			listener.owner.onSelectedBooksRatePoint(listener.item, edited);
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			final int rate = (int) view.getRating();
			listener.owner.onSelectedBooksRatePoint(listener.item, rate);
		}
	}

	/**
	 * ユーザのアクションなしに閉じられた場合の処理.
	 *
	 * @param dialog ダイアログ
	 */
	@Override
	public void onDialogCancelled(final BaseDialogFragment dialog) {
		// no-op
	}
}
