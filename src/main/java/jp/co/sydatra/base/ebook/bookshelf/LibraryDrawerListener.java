package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import b.k.a.b_2;
import b.l.a.i_2;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.TopBar;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LibraryDrawerListener implements b_2.c_2 {
	public final LibraryActivity activity;

	public LibraryDrawerListener(LibraryActivity activity) {
		this.activity = activity;
	}

	/**
	 * The fragment view is refreshed before edit mode is left, in that order.
	 */
	@Override
	public void a(View v) {

		// エディットモードを解除する

		i_2 f = activity.g().a(ViewIds.library_main_frame);
		if (f instanceof LibraryBaseFragment) {
			LibraryBaseFragment target = (LibraryBaseFragment) f;
			target.RefreshShelfView();
			target.ExitEditMode();
		}
		// The top bar's menu icon is hidden before activity.showButton runs.
		if (LibraryActivity.getDrawerMenu(activity).isOpen()) {
			// topBarのメニューボタンを削除
			activity.getTopBar().hide(TopBar.Button.MENU_ICON);
			activity.showButton(TopBar.Button.MENU_ICON);
		}

	}

	/**
	 * These two callbacks take no action.
	 */
	@Override
	public void a(View v, float slideOffset) {
	}

	@Override
	public void a(int newState) {
	}

	@Override
	public void b(View v) {
		// メニューの共通部分をリロード
		LibraryActivity.getLeftMenuFragment(activity).reload();
		LibraryActivity.getRightMenuFragment(activity).refresh();
	}
}
