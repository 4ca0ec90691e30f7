/*
 * Dialog callback that keeps its SmartSearchFragment but does nothing on either a selection or a
 * cancel.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class EmptyDialogListener implements BaseDialogFragment.Callback {
	public final SmartSearchFragment owner;

	public EmptyDialogListener(SmartSearchFragment param) {
		owner = param;
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
	}

}
