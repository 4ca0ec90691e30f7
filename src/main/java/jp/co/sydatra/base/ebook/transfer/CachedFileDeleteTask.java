/*
 * Runs in the background to remove a book's thumbnail directory and its cache directory or file,
 * then queues a fresh download of the same URL into that directory path. Both paths come from
 * DownloadManager.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.SequentialTask.ExecutorType;

public class CachedFileDeleteTask extends SequentialTask<Void, Void, Void> {
	public final DownloadManager manager;
	public final String url;
	public final int formatType;
	
	public CachedFileDeleteTask(final DownloadManager manager, final ExecutorType executorType
			, final String imageUrl, final int bookId) {
		super(executorType);
		this.manager = manager;
		this.url = imageUrl;
		// formatType receives the bookId argument and is passed on as the bookId to the path
		// builders and to startDownload.
		this.formatType = bookId;
	}

	@Override
	public Void doInBackground(Void... params) {
		if(DownloadManager.isEnabled()) return null;
		if (url == null || url.length() == 0) return null;
		final String bookDirPath = DownloadManager.getBookDirPath(manager, url, formatType);
		// getBookDirPath returns an empty path when its root cannot be created, so nothing is
		// deleted or downloaded in that case.
		if (bookDirPath == null || bookDirPath.length() == 0) return null;
		final File bookDir = new File(bookDirPath);
		if (bookDir.exists()) {
			bookDir.delete();
		}

		final String cachePath = DownloadManager.getCacheFilePath(manager, url, formatType);
		final File cacheFile = new File(cachePath);
		if (cacheFile.exists()) {
			if (cacheFile.isDirectory()) {
				// File.delete removes a directory only when it is empty, so the plain files inside
				// are deleted first.
				for (File file : cacheFile.listFiles()) {
					if (file.isFile()) {
						file.delete();
					}
				}
			}
			cacheFile.delete();
		}
		
		// type=2, returnResponse=false
		EbookApplication.getAppState().startDownload(url, bookDirPath, 2, formatType, 0, false, null, LoginInfo.getMemberId(), false);

		return null;
	}

}
