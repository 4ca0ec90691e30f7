/*
 * Click handler that opens the smart-search section dialog, with a SelectionDialogListener
 * receiving the chosen mode.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
	public final SmartSearchFragment fragment;
	public ShowDialogClickListener(SmartSearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		SmartSearchFragment.accessShowSectionDialog(fragment, new SelectionDialogListener(this));
	}

}
