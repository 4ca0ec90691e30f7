/*
 * On finger lift over a book item, refreshes the shelf view, then forces that book's download
 * through the fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;


/**
 * 本の項目がタッチされたときの処理
 *
 */
public class ShelfTouchHideListener
	implements	View.OnTouchListener{

	public final LibraryBaseFragment fragment;
	public final BookItem section;

	public ShelfTouchHideListener(
		LibraryBaseFragment fragment, BookItem section){
		this.fragment = fragment;
		this.section = section;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_UP){
			fragment.refreshShelfView();
			fragment.forceDownloadBook(section);
		}
		// False leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

}
