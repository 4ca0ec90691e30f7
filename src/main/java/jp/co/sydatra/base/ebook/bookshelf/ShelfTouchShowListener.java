/*
 * On finger lift over a book item, refreshes the shelf view, then starts that book's download task
 * through the fragment with both flags true.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;


/**
 * 本の項目がタッチされたときの処理
 *
 */
public class ShelfTouchShowListener
	implements	View.OnTouchListener{

	public final LibraryBaseFragment fragment;
	public final BookItem section;

	public ShelfTouchShowListener(
		LibraryBaseFragment fragment, BookItem section){
		this.fragment = fragment;
		this.section = section;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_UP){
			fragment.refreshShelfView();
			fragment.runDownloadTask(section, true, true);
		}
		// Returning false lets the view handle the touch too.
		return false;
	}
}
