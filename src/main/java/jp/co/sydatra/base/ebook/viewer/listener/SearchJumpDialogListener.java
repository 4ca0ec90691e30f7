/*
 * Dialog callback that jumps to the saved reading position when any item is picked. It reads the
 * position record from the book session's reading settings and turns its start character index
 * into a page index through the main fragment's page view. It then posts a navigate request for
 * that page on the shared executor; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;
import jp.co.sydatra.base.ebook.annotation.ReadingSettings;

public class SearchJumpDialogListener implements BaseDialogFragment.Callback {
	public final ViewerSyncReceiver receiver;

	public SearchJumpDialogListener(ViewerSyncReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onDialogCancelled(
			BaseDialogFragment dialog) {
	}

	@Override
	public void onDialogItemSelected(
			BaseDialogFragment dialog, int index) {
		ReadingSettings settings = ViewerActivity.bookSessionOf(receiver.activity)
				.getReadingSettings();
		// With no settings or no saved position, a selection does nothing.
		if (settings != null) {
			AnnotationRecord rec = settings.getPosition();
			if (rec != null) {
				int p = ViewerActivity.mainFragmentOf(receiver.activity).getPageView().getPageIndexAtCharacterIndex(
						rec.getStartIndex());
				SharedExecutorHolder.getSharedExecutor().post(
						new ViewerMainOverlayFragment.NavigatePageRequest(p));
			}
		}
	}
}
