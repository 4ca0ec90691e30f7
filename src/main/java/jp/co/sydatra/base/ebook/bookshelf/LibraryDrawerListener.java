/*
 * Drawer listener for the library screen. On close, a LibraryBaseFragment in the main frame
 * refreshes its shelf view and leaves edit mode, and if the drawer menu still reports open, the
 * top bar menu icon is hidden and then shown through the activity. On open, the left menu reloads
 * its current books and the right menu clears its search.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.TopBar;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LibraryDrawerListener implements DrawerLayout.DrawerListener {
	public final LibraryActivity activity;

	public LibraryDrawerListener(LibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed(View v) {

		// エディットモードを解除する

		Fragment f = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if (f instanceof LibraryBaseFragment) {
			LibraryBaseFragment target = (LibraryBaseFragment) f;
			target.refreshShelfView();
			target.exitEditMode();
		}
		if (LibraryActivity.accessDrawerMenu(activity).isMenuOpen()) {
			// topBarのメニューボタンを削除
			activity.getTopBar().hide(TopBar.Button.MENU_ICON);
			activity.showButton(TopBar.Button.MENU_ICON);
		}

	}

	@Override
	public void onDrawerSlide(View v, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerOpened(View v) {
		// メニューの共通部分をリロード
		LibraryActivity.accessLeftMenuFragment(activity).refreshCurrentBooks();
		LibraryActivity.accessRightMenuFragment(activity).clearSearch();
	}
}
