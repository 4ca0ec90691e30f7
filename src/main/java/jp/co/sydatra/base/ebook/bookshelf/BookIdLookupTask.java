/*
 * Looks up a book ID for a series name and value in the background, then writes that ID into each
 * book of the owning SeriesFragment whose series name matches, and refreshes the fragment. The
 * background step resets the content manager and waits out any active sync before it asks the
 * manager for the ID.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BookIdLookupTask extends SequentialTask<String, Void, Integer> {
	public final SeriesFragment owner;
	public final String searchName;
	public final String searchValue;

	public BookIdLookupTask(SeriesFragment owner, String name, String value) {
		super();
		this.owner = owner;
		this.searchName = name;
		this.searchValue = value;
	}

	@Override
	public Integer doInBackground(String... params) {
		EbookApplication.getContentManager().reset();
		// 同期中は最大30秒まで待つ
		for(int i = 0; i < 60; i++) {
			if(EbookApplication.getInstance().isSyncActive()) {
				try {
					Thread.sleep(500);
				} catch(InterruptedException e) {
				}
			} else {
				break;
			}
		}
		return EbookApplication.getContentManager().findBookId(searchName, searchValue);
	}

	@Override
	public void onPostExecute(Integer bookId) {
		// シリーズ名が一致する本に本IDを設定
		for (int i = 0; i < owner.books.size(); i++) {
			ShelfBook book = owner.books.get(i);
			String bookSeriesName = book.getSeriesName();
			// Books with no series name are skipped. Only searchName is compared here, and the
			// adapter is notified once per matching book.
			if (bookSeriesName != null && bookSeriesName.equals(this.searchName)) {
				book.setBookId(bookId);

				SeriesFragment.getAdapter(owner).notifyDataSetChanged();
			}
		}
		SeriesFragment.refreshFrame(owner);
	}
}
