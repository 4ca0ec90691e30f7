/*
 * Dialog fragment that builds the search-choice dialog when its arguments carry dialogType 3, and
 * returns the base fragment's dialog for any other type.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.app.Dialog;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class SearchDialogFragment extends BaseDialogFragment {
	public final Dialog createSearchDialog() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
		builder.setTitle(getString(StringResourceIds.search));
		// This fragment is passed as the click listener, so a tap is reported by its position in
		// this list: 0 in book, 1 Google, 2 Wikipedia, 3 another app.
		builder.setItems(new String[] {
				getString(StringResourceIds.viewer_search_in_book),
				getString(StringResourceIds.viewer_search_by_google),
				getString(StringResourceIds.viewer_search_by_wikipedia),
				getString(StringResourceIds.viewer_search_in_another_app) }, this);
		builder.setNegativeButton(StringResourceIds.cancel, null);
		return builder.create();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle, because the type is read from it
		// unconditionally.
		int type = this.getArguments().getInt("dialogType");
		switch (type) {
		case 3:
			return createSearchDialog();
		}
		return super.onCreateDialog(savedInstanceState);
	}
}
