/*
 * Removes one DownloadListener from a manager's listener set when run. removeListener posts it to
 * the main-looper handler, and removing a listener not in the HashSet changes nothing.
 */
package jp.co.sydatra.base.ebook.transfer;

/**
 * リスナーの削除
 */
public class RemoveListenerTask implements Runnable {
	// ダウンロード管理
	public final DownloadServiceManager manager;
	// リスナー
	public final DownloadServiceManager.DownloadListener listener;

	/**
	 * コンストラクタ
	 * @param manager ダウンロード管理
	 * @param listener リスナー
	 */
	public RemoveListenerTask(DownloadServiceManager manager,
							  DownloadServiceManager.DownloadListener listener) {
		super();
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void run() {
		DownloadServiceManager.getListeners(manager).remove(listener);
	}
}
