/*
 * On click, opens the tweet screen for a shelf book and passes its title. A first volume also
 * sends its book id, while any other volume sends a store page address built from its product id.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.SeriesFragment.SeriesAdapter;
import jp.co.sydatra.base.ebook.view.TweetActivity;

/**
 * ツイート画面を開くクリックリスナー.
 */
public class TweetClickListener implements View.OnClickListener {

	public final SeriesAdapter presenter;
	public final ShelfBook entry;

	/**
	 * コンストラクタ.
	 *
	 * @param presenter V
	 * @param entry     M
	 */
	public TweetClickListener(final SeriesAdapter presenter, final ShelfBook entry) {
		this.presenter = presenter;
		this.entry = entry;
	}

	@Override
	public void onClick(final View v) {
		final Intent product = new Intent(SeriesAdapter.getContext(presenter), TweetActivity.class);
		product.putExtra("book_title", entry.getTitle());
		if (entry.isFirstVolume()) {
			product.putExtra("bookId", entry.getBookId());
		} else {
			product.putExtra("store_page_url", "https://store.example/f/dsg-08-" + entry.getProductId());
		}
		// With CLEAR_TOP, a tweet screen already in the task is reused rather than a second one
		// being stacked.
		product.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		SeriesAdapter.getContext(presenter).startActivity(product);
	}

}
