/*
 * Click handler for one left-menu row: it fixes the row's index at construction and passes it,
 * with the adapter, to the adapter's static click handler.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class MenuItemClickListener implements View.OnClickListener {
	public final LibraryLeftMenuFragment.LibraryMenuAdapter menu;
	public final int index;
	public MenuItemClickListener(LibraryLeftMenuFragment.LibraryMenuAdapter menu, int index) {
		this.menu = menu;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		LibraryLeftMenuFragment.LibraryMenuAdapter.onMenuItemClick(menu, index);
	}

}
