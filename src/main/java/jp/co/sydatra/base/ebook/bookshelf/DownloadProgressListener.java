/*
 * Download listener that turns progress reports into the book item's status, progress fraction and
 * cover alpha, then asks the loader to redraw. This work sits in onCancel. It returns early unless
 * result is 1, the loader exists, the book id matches, total is positive and the download is not
 * yet complete.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.util.AppConfig;

public class DownloadProgressListener implements DownloadServiceManager.DownloadListener {

	public final LibraryBaseFragment owner;

	public final BookItem item;

	public final BookView.Tagged tag;

	public DownloadProgressListener(LibraryBaseFragment owner, BookItem item, BookView.Tagged tag) {
		this.owner = owner;
		this.item = item;
		this.tag = tag;
	}

	@Override
	public void onCancel(int result, int bookId, long read, long total, String fileName) {
		if (result != 1) {
			return;
		}
		if (owner.itemLoader == null) {
			return;
		}
		if (item.getBook().getBookId() != bookId) {
			return;
		}
		// Totals of zero or below are dropped, which also avoids dividing by zero.
		if (total <= 0) {
			return;
		}

		float raised = (float) read / (float) total;
		// Example: 250 of 1000 bytes gives 0.25, while a fraction of 1.0 or more leaves the item
		// unchanged.
		if (raised >= 1.0f) {
			return;
		}

		item.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
		item.setDownloadProgress(raised);
		// With progressiveEpub above zero, the sample counts as ready once read passes that value.
		if (AppConfig.progressiveEpub > 0) {
			item.setSampleReady(read > AppConfig.progressiveEpub);
		}

		// Alpha is set only while the tag still holds this same item.
		if (tag.getTag() == item) {
			tag.setAlpha(raised);
		}

		owner.itemLoader.scheduleRedraw();
	}

	@Override
	public void onFailure(int result, int bookId, long read, long total, String fileName) {
	}

	@Override
	public void onProgress(int result, int bookId, long read, long total, int ratio, String fileName) {
		// Only ratio 8 shows a toast, using the download_error_gotHTML string. Other values,
		// onFailure and onStart do nothing.
		if (ratio == 8) {
			Toast.makeText(owner.getActivity(), StringResourceIds.download_error_gotHTML, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart(int result, int bookId, long read, long total, String fileName) {
	}

}
