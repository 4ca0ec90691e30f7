package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;

public class BookItemSortClickListener implements View.OnClickListener {
	public final LibraryListFragment fragment;

	public final BookItem item;

	public final BookCoverView cover;

	public BookItemSortClickListener(LibraryListFragment fragment, BookItem item, BookCoverView cover) {
		this.fragment = fragment;
		this.item = item;
		this.cover = cover;
	}

	@Override
	public void onClick(View v) {
		LibraryBaseFragment owner = fragment;
		// The list's download-start button: as the grid detail's SelectTouchListener, the download
		// starts with a progress listener bound to the cover.
		owner.startDownloadWithCallback(item, owner.createDownloadListener(cover, item));
	}

}
