/*
 * Turns download service callbacks into progress updates for the task dialog. One TaskProgress is
 * created per listener and changed by each callback, and the same holder wrapping it is posted on
 * the shared executor after each change. Type 1 callbacks update the book fields: running flag,
 * title, task ID, active download count and percentage. Type 2 callbacks update the thumbnail
 * count from the service status, and any other type is ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

/**
 * ダウンロードの進捗リスナ
 *
 */
public final class SyncProgressListener
	implements  DownloadServiceManager.DownloadListener{

	/**
	 * Native メソッドインターフェース
	 */
	public final NativeMethod4Common	nativeMethods;

	/**
	 * ダウンロードサービス
	 */
	public final DownloadServiceManager		bookDb;

	/**
	 * 進捗情報
	 */
	public final TaskDialog.TaskProgress				progress;
	/**
	 * Built once around progress; posting this one holder means every post carries the same,
	 * latest progress object.
	 */
	public final TaskDialog.TaskProgressHolder		progressTask;

	/**
	 * コンストラクタ
	 */
	public SyncProgressListener(){
		// Both services are fetched once here and kept for all callbacks.
		nativeMethods = NativeMethod4Common.instance;
		bookDb = EbookApplication.getAppState();
		progress	= new TaskDialog.TaskProgress();
		progressTask = new TaskDialog.TaskProgressHolder(progress);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.transfer.
	 * DownloadServiceManager.DownloadListener
	 * #onStart(int type, int bookId, long total, long size, String message
	 */
	@Override
	public void onStart(
		int type,
		int bookId,
		long total,
		long size,
		String message
	){
		switch(type){
			case 1:
				// Starting a book download sets running and records the book's title and ID before
				// posting.
				progress.running = true;
				progress.message = nativeMethods.getBookTitle(bookId, null);
				progress.taskId = bookId;
				progress.downloadCount = bookDb.getActiveCount();
				SharedExecutorHolder.getSharedExecutor().post(progressTask);
				break;
			case 2:
				progress.thumbnailCount = bookDb.getStatus();
				SharedExecutorHolder.getSharedExecutor().post(progressTask);
				break;
			default:
				break;
		}
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.transfer.
	 * DownloadServiceManager.DownloadListener
	 * #onProgress(int type, int bookId, long total, long progress, int total2, String message
	 */
	@Override
	public void onProgress(
		int type,
		int bookId,
		long total,
		long progress,
		int total2,
		String message
	){
		switch(type){
			case 1:
				this.progress.running = false;
				this.progress.downloadCount = bookDb.getActiveCount();
				SharedExecutorHolder.getSharedExecutor().post(progressTask);
				break;
			case 2:
				this.progress.thumbnailCount = bookDb.getStatus();
				SharedExecutorHolder.getSharedExecutor().post(progressTask);
				break;
			default:
				break;
		}
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * jp.co.sydatra.base.ebook.transfer.DownloadServiceManager.DownloadListener#onFailure(int, int, long, long, java.lang.String)
	 */
	@Override
	public void onFailure(int type, int id, long total, long size, String message){
		switch(type){
			case 1:
				progress.running = false;
				progress.downloadCount = bookDb.getActiveCount();
				// A failure that leaves one or no active downloads reports zero; for example, an
				// active count of 1 becomes 0.
				if(progress.downloadCount <= 1){
					progress.downloadCount = 0;
				}
				SharedExecutorHolder.getSharedExecutor().post(progressTask);
				break;
			case 2:
				progress.thumbnailCount = bookDb.getStatus();
				SharedExecutorHolder.getSharedExecutor().post(progressTask);
				break;
			default:
				break;
		}
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * jp.co.sydatra.base.ebook.transfer.DownloadServiceManager.DownloadListener#onCancel(int, int, long, long, java.lang.String)
	 */
	@Override
	public void onCancel(int type, int id, long total, long size, String message){
		switch(type){
			case 1:
				//タイトルがないとき
				if(
					progress.message == null ||
					progress.message.equals("")
				){
					progress.message = nativeMethods.getBookTitle(id, null);
				}
				// A zero size is skipped, which avoids division by zero. With total 250 and size
				// 1000 the percent is 25, and a post is made only when that differs from the
				// stored value. The multiply is done in long, since total is long.
				if(size > 0){
					int percent = (int)(100 * total / size);
					if(percent != progress.progress){
						progress.progress = percent;
						SharedExecutorHolder.getSharedExecutor().post(progressTask);
					}
				}
				break;
			default:
				break;
		}
	}
}
