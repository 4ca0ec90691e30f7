/*
 * Dialog callback that ignores both a selection and a cancel, and only holds the fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class EmptyDialogResultListener implements BaseDialogFragment.Callback {

	public final SmartSearchFragment fragment;

	public EmptyDialogResultListener(SmartSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
		// 何もしません。
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// 何もしません。
	}

}
