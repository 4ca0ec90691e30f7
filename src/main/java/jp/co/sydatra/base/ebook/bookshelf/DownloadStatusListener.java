/*
 * Tracks one BookItem's download in a SeriesFragment from download service callbacks and acts only
 * on events whose source is 1. Progress below 100% marks the item running, and past a byte
 * threshold ready as a sample. Finish marks it completed or stopped. Both finish and cancel clear
 * the fragment's running flag and redraw its adapter.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.download.DownloadService;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.util.AppConfig;

public class DownloadStatusListener implements DownloadService.DownloadListener {
	public final SeriesFragment controller;
	public final BookItem item;

	public DownloadStatusListener(SeriesFragment controller, BookItem item) {
		this.controller = controller;
		this.item = item;
	}

	@Override
	public void onCancel(int source, int bookId, long received, long max, String state) {
		if(source == 1) {
			SeriesFragment.setDownloadRunning(controller, false);
			SeriesFragment.getAdapter(controller).notifyDataSetChanged();
		}

	}

	@Override
	public void onFinish(int source, int bookId, long received, long max, String state) {
		if(source == 1) {
			// Completed only when the view still exists, the event is for this item's book and
			// every byte arrived with a non-zero total. For example, 500 of 500 completes, while
			// 499 of 500 or 0 of 0 stops.
			if(SeriesFragment.getRecyclerView(controller) != null
					&& item.getBook().getBookId() == bookId
					&& received == max && received > 0) {
				item.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED);
			} else {
				item.setDownloadStatus(DownloadStatus.DL_STATUS_STOP);
			}

			SeriesFragment.setDownloadRunning(controller, false);
			SeriesFragment.setInitialLoading(controller, false);
			SeriesFragment.getAdapter(controller).notifyDataSetChanged();
		}

	}

	@Override
	public void onProgress(int source, int bookId, long received, long max, String state) {
		if(source == 1 && SeriesFragment.getRecyclerView(controller) != null
				&& item.getBook().getBookId() == bookId && max > 0) {
			// The max > 0 check above guards this division, so 300 of 1200 bytes gives 0.25. A
			// value of 1 or more is left for onFinish.
			float progress = (float) received / max;

			if(progress < 1) {
				item.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
				item.setDownloadProgress(progress);

				// The progressiveEpub threshold is in bytes, and zero or less turns the sample
				// step off.
				if(AppConfig.progressiveEpub > 0 &&
						received > AppConfig.progressiveEpub) {
					item.setSampleReady(received > AppConfig.progressiveEpub);

					if(item.isReadyToOpen()) {
						SeriesFragment.setDownloadRunning(controller, true);
					}

					// The initial-loading flag makes the adapter redraw once after the threshold
					// is crossed, until onFinish clears the flag.
					if(!SeriesFragment.isInitialLoading(controller)) {
						SeriesFragment.getAdapter(controller).notifyDataSetChanged();
						SeriesFragment.setInitialLoading(controller, true);
					}
				}
			}
		}

	}

	@Override
	public void onError(int source, int bookId, long received, long max, int errorCode, String state) {
		// Only error code 8 shows a toast. Any other code is ignored here.
		if(errorCode == 8) {// HTML取得
			Toast.makeText(controller.getActivity(), StringResourceIds.download_error_gotHTML, Toast.LENGTH_SHORT).show();
		}
	}

}
