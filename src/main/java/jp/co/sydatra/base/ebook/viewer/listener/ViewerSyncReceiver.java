/*
 * Receives sync broadcasts and updates the open viewer from the intent's status and result extras.
 * Status 10 and 8 turn on annotating or graffiti mode when the open book is among the listed ids.
 * Status 11 turns annotating off, and status 9 reloads highlights for this book. A flag bit in the
 * result can then open a dialog offering to jump to the synced reading position.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ViewerSyncReceiver extends SyncBroadcastReceiver {
	public final ViewerActivity activity;

	public ViewerSyncReceiver(ViewerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dialog 1001 uses the reading-sync title and message, and its listener jumps to the saved
	 * position when an item is picked.
	 */
	public final void showSyncDialog() {
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.viewer_sync_reading_title);
		args.putInt("messageId",
				StringResourceIds.viewer_sync_reading_message);
		BaseDialogFragment newFragment = new BaseDialogFragment();
		newFragment.showDialog(activity.getSupportFragmentManager(),
				1001, args,
				new SearchJumpDialogListener(this));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base receiver runs first; after that, a finishing activity ignores the broadcast.
		super.onReceive(context, intent);

		if (activity.isFinishing())
			return;

		// The defaults are result 0 and status 2, so a missing status skips straight to the result
		// flag check.
		int result = intent.getIntExtra("result", 0);
		int status = intent.getIntExtra("status", 2);
		if (status != 1 && status != 2) {
			// Status 10 returns whether or not the book matches, so the result flag check never
			// runs for it.
			if (status == 10) {
				int[] bookIds = intent.getIntArrayExtra("bookIds");
				if (bookIds != null) {
					for (int bid : bookIds) {
						if (bid == ViewerActivity.bookSessionOf(activity).getBookId()) {
							ViewerActivity.setCanAnnotate(activity, true);

							if (!ViewerActivity.isPaused(activity))
								ViewerActivity.overlayOf(activity).showSection(
										ViewerOverlay.Section.MAIN, null);
							return;
						}
					}
				}
				return;
			}
			// Status 11 clears annotating and shows an upload error toast only when result is 0.
			if (status == 11) {
				ViewerActivity.setCanAnnotate(activity, false);
				if (result == 0)
					Toast.makeText(activity,
							StringResourceIds.viewer_error_upload_graffiti,
							Toast.LENGTH_SHORT).show();
			} else if (status == 8) {
				// Status 8 returns only on a match; otherwise it falls through to the flag check.
				int[] bookIds = intent.getIntArrayExtra("bookIds");
				if (bookIds != null) {
					for (int bid : bookIds) {
						if (bid == ViewerActivity.bookSessionOf(activity).getBookId()) {
							ViewerActivity.setInGraffitiMode(activity, true);

							if (!ViewerActivity.isPaused(activity))
								ViewerActivity.overlayOf(activity).showSection(
										ViewerOverlay.Section.MAIN, null);
							return;
						}
					}
				}
			} else if (status == 9
					&& intent.getIntExtra("bookId", -1) == ViewerActivity.bookSessionOf(activity).getBookId()) {
				// A positive result reloads the highlights and anything else shows a download
				// error; graffiti mode is cleared in both cases.
				if (result > 0)
					activity.getReaderView().setAnnotationList(ViewerActivity.bookSessionOf(activity)
							.loadHighlights(true));
				else
					Toast.makeText(activity,
							StringResourceIds.viewer_error_download_graffiti,
							Toast.LENGTH_SHORT).show();

				ViewerActivity.setInGraffitiMode(activity, false);
			}
		}

		// Any result with this bit set passes, for example 0x20001.
		if ((result & 0x20000) > 0) {
			int[] bookIds = intent.getIntArrayExtra("bookIds");
			if (bookIds == null)
				return;

			// The dialog needs an open session with a book and a matching id; with no ids, no
			// session or no book, nothing happens.
			if (ViewerActivity.bookSessionOf(activity) != null
					&& ViewerActivity.bookSessionOf(activity).hasBook()) {
				for (int bid : bookIds) {
					if (bid == ViewerActivity.bookSessionOf(activity).getBookId()) {
						showSyncDialog();
						return;
					}
				}
				return;
			}
		}
	}
}
