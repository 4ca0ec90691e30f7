/*
 * Main download worker loop. It takes requests from the main task queue one at a time, records
 * each in a bounded standby queue, and runs it. On failure it puts the request back at the head of
 * the queue, switching to the book's next download URL when one exists. While the loop is not
 * paused it checks the network every 10 seconds. When the main and sub queues are empty and
 * nothing is active or waiting, it sends a local stopdownloader broadcast.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.content.Intent;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.HttpDownloader;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

public class DownloadLoop implements Runnable {

	public final HttpDownloader downloader;
	
	public DownloadLoop(final HttpDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		int waitCount = 0;//10秒単位 10*18=3分
		while(true) {
			try {
        		// The network wait applies only while the main thread is not paused; a paused loop
        		// goes straight to take and blocks there.
        		if(!HttpDownloader.isMainThreadPaused(this.downloader)) {
        			if(NetworkUtils.isNetworkAvailable() == false) {
        				Thread.sleep(1000*10);
						waitCount++;
        				// waitCount counts consecutive failed checks. The 19th, after about 190
        				// seconds of sleeping, drops every queued request and pauses the thread
        				// before the loop exits.
        				if(waitCount > 18 ) {

							HttpDownloader.getMainTaskQueue(this.downloader).clear();
        					HttpDownloader.setMainThreadPaused(this.downloader, true);
        					break;
        				}
        				continue;
        			}
        			else {
        				waitCount = 0;
        			}
        		}
		
        		final DownloadRequest task = HttpDownloader.getMainTaskQueue(this.downloader).take();
		
        		// Taking the oldest entry makes room, so the put below does not wait on a full
        		// standby queue.
        		if(HttpDownloader.getMainStandbyQueue(this.downloader).remainingCapacity() == 0) {
        			//	満杯なら最も古いものを取り除く
        			HttpDownloader.getMainStandbyQueue(this.downloader).take();
        		}
        		HttpDownloader.getMainStandbyQueue(this.downloader).put(task);

        		if(null == task || task.getUrl() == null) {
        			// A request without a URL ends the loop only when the queue is empty and a
        			// stop was requested, or when the loop is marked finished.
        			if((!HttpDownloader.getMainTaskQueue(this.downloader).isEmpty() || !HttpDownloader.isMainStopRequested(this.downloader))
        					&& !HttpDownloader.isMainLoopFinished(this.downloader)) {
        				continue;
        			}
        			break;
        		}

        		HttpDownloader.setMainWaiting(this.downloader, true);
			
        		boolean ret = false;
				HttpDownloader.updateTaskId(this.downloader, task.getRetryCount(), task.getSavePath());

				// Only URLs beginning with db are downloaded. Any other URL goes to
				// cancelTaskInternal, and its result drives the same retry path.
				if(task.getUrl().startsWith("db")) {
					ret = HttpDownloader.runDownloadTask(this.downloader, task);
				}
				else {
					ret = HttpDownloader.cancelTaskInternal(this.downloader, task);
				}

				HttpDownloader.updateTaskId(this.downloader, task.getRetryCount(), task.getSavePath());

				if (EbookApplication.getInstance().isSyncActive()) {
					HttpDownloader.persistTaskFor(this.downloader, task);
				}

				// Mode 7 requests are not requeued here whatever the result.
				if(ret == false && task.getMode() != 7) {
					//	バックアップURLについて
					final NativeMethod4Common cm = NativeMethod4Common.instance;

					String retryUrl = "";
					final String url = task.getUrl();
					final int bookId = task.getStatus();	//	bookId
					final BookAttribute bookAtt = (BookAttribute) cm.getBookAttribute(bookId, null);
					final String[] array = bookAtt.getDownloadUrlArray();
					// Picks the non-empty entry right after the failed URL. For example, with the
					// list [a, b, c], a failure on a gives b, and a failure on c gives none.
					for (int i = 0;i < array.length; i++) {
						if (url.equals(array[i])) {
							final int next = i + 1;
							if (next < array.length) {
								//	このURLがとれなかったので次のURLを使う
								String urlTo = array[next];
								if (urlTo.length() != 0) {
									retryUrl = urlTo;
									break;
								}
							}
						}
					}

					//	リトライ、またはDefaultのURLを選択
					if (retryUrl.length() == 0) {
						//	ほかのURLがない
						if (task.getMaxConnections() > 0) {
							//	同じタスクをキューの先頭に積み直す
							HttpDownloader.getMainStandbyQueue(this.downloader).remove(task);
							// Puts the task first by draining the queue, putting the task, then the rest back;
							// this happens only when getMaxConnections is positive, otherwise the
							// task is dropped.
							int count = HttpDownloader.getMainTaskQueue(this.downloader).size();
							// Draining and refilling puts the request first and keeps the others
							// in order. For example, the queue [x, y] becomes [task, x, y].
							final ArrayList<DownloadRequest> drained = new ArrayList<DownloadRequest>(count);
							HttpDownloader.getMainTaskQueue(this.downloader).drainTo(drained);
							final DownloadRequest[] params = drained.toArray(new DownloadRequest[drained.size()]);
							HttpDownloader.getMainTaskQueue(this.downloader).put(task);

							for (int i = 0; i < params.length; i++) {
								HttpDownloader.getMainTaskQueue(this.downloader).put(params[i]);
							}
						}

					}
					else {
						//	ほかのURLでリトライ
						//	キューの先頭に積み直す
						HttpDownloader.getMainStandbyQueue(this.downloader).remove(task);
						// Same reordering as above, but the request's URL is switched to the
						// alternate before it is put back.
						int count = HttpDownloader.getMainTaskQueue(this.downloader).size();
						final ArrayList<DownloadRequest> drained = new ArrayList<DownloadRequest>(count);
						HttpDownloader.getMainTaskQueue(this.downloader).drainTo(drained);
						final DownloadRequest[] params = drained.toArray(new DownloadRequest[drained.size()]);
						task.setUrl(retryUrl);
						HttpDownloader.getMainTaskQueue(this.downloader).put(task);
						
						for (int i = 0; i < params.length; i++) {
							HttpDownloader.getMainTaskQueue(this.downloader).put(params[i]);
						}
					}
				}
		
				HttpDownloader.setMainWaiting(this.downloader, false);
				
				// LocalBroadcastManager delivers the intent only to receivers in this process.
				if (HttpDownloader.getMainTaskQueue(this.downloader).isEmpty() && HttpDownloader.getSubTaskQueue(this.downloader).isEmpty() 
						&& HttpDownloader.getActiveCount(this.downloader) <= 0 && !HttpDownloader.isMainWaitingForNetwork(this.downloader)) {
					final Intent it = new Intent("stopdownloader");
					LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(it);
				}
			} catch (Exception e) {
				// Any exception, including an interrupt during sleep or take, is logged and the
				// loop goes on. The waiting flag is cleared here and again in finally.
				HttpDownloader.setMainWaiting(this.downloader, false);
				e.printStackTrace();
			}
			finally {
				HttpDownloader.setMainWaiting(this.downloader, false);
			}		
		}
		
	}	
}
