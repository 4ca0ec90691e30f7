/*
 * Runs in the background on the given executor and asks HttpDownloader to restore its saved,
 * unfinished tasks. It returns nothing.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.download.HttpDownloader;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.SequentialTask.ExecutorType;

public class CleanupTask extends
		SequentialTask<Void, Void, Void> {
	public final HttpDownloader downloader;

	public CleanupTask(final HttpDownloader downloader, final ExecutorType executorType) {
		super(executorType);
		this.downloader = downloader;
	}

	@Override
	public Void doInBackground(Void... params) {
		//  未完了ダウンロードの復元
		HttpDownloader.restoreSavedTasks(this.downloader);
		return null;
	}

}
