/*
 * Click handler in the library left menu that posts a SyncFinishedEvent to the shared executor
 * rather than calling the fragment directly, so handlers of that event react to the click.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuOpenClickListener implements View.OnClickListener {
	public final LibraryLeftMenuFragment.LibraryMenuAdapter menu;
	public LeftMenuOpenClickListener(LibraryLeftMenuFragment.LibraryMenuAdapter menu) {
		this.menu = menu;
	}
	@Override
	public void onClick(View v) {
		SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.SyncFinishedEvent());
	}
}
