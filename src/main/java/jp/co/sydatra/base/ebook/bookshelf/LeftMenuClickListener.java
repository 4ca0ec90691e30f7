/*
 * Click handler in the library left menu that opens the add-bookshelf dialog on the fragment that
 * owns the menu adapter, whichever view was clicked.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuClickListener implements View.OnClickListener {
	public final LibraryLeftMenuFragment.LibraryMenuAdapter menu;
	public LeftMenuClickListener(LibraryLeftMenuFragment.LibraryMenuAdapter menu) {
		this.menu = menu;
	}
	@Override
	public void onClick(View v) {
		menu.fragment.showAddBookshelfDialog();
	}
}
