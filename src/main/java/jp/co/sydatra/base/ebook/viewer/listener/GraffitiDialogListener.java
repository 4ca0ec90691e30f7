/*
 * Dialog callback for a graffiti fragment. Picking any item, whatever its index, removes the
 * annotations on the fragment's page, and cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class GraffitiDialogListener implements BaseDialogFragment.Callback  {
	public final ViewerGraffitiFragment fragment;

	public GraffitiDialogListener(ViewerGraffitiFragment fragment_) {
		this.fragment = fragment_;
	}

	@Override
	public void onDialogCancelled(
			BaseDialogFragment dialog) {
	}

	@Override
	public void onDialogItemSelected(
			BaseDialogFragment dialog, int index) {
		fragment.removeAnnotationsOnPage();
	}
}
