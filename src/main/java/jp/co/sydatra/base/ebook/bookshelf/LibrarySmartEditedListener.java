/*
 * After a smart shelf's search condition is saved, shows a short toast and opens each smart shelf
 * whose id equals the edited id. It then asks the left menu to update its item names. The boolean
 * result and the event are not read.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.EventObject;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * リスナ - 条件保存後に、該当のフォルダを開き、左メニューの項目名を更新する.
 */
public class LibrarySmartEditedListener implements ResultListener<Boolean> {

	public final LibraryActivity activity;
	public final SmartSearchFragment.SaveConditionEvent folder;

	public LibrarySmartEditedListener(final LibraryActivity activity, final SmartSearchFragment.SaveConditionEvent folder) {
		this.activity = activity;
		this.folder = folder;
	}

	@Override
	public void onResult(final Boolean result, final EventObject evt) {
		Toast.makeText(activity, StringResourceIds.library_smart_edited, Toast.LENGTH_SHORT).show();

		// Every matching shelf is opened in turn. With no match, nothing is opened, but the toast
		// and the menu update still run.
		for (final Iterator it = LibraryActivity.accessBookShelfManager(activity).getSmartShelves().iterator(); it.hasNext();) {
			final BookShelfModel shelf = (BookShelfModel) it.next();
			if (shelf.getBookShelfId() == folder.editId) {
				LibraryActivity.accessOpenBookShelfWithTransition(activity, shelf, null);
			}
		}
		LibraryActivity.accessLeftMenuFragment(activity).updateItemNames();
	}

}
