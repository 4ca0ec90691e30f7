/*
 * Closes the whole screen when a dialog is cancelled: it dismisses the dialog, then finishes the
 * host fragment's activity.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;

public class DismissCancelListener implements DialogInterface.OnCancelListener {
	public final ViewerPageFragment host;

	public DismissCancelListener(ViewerPageFragment host_) {
		this.host = host_;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		host.getActivity().finish();
	}
}
