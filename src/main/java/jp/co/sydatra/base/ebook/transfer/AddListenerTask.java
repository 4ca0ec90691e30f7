/*
 * Adds one DownloadListener to a manager's listener set when run. addListener posts it to the
 * main-looper handler, and adding a listener already in the HashSet changes nothing.
 */
package jp.co.sydatra.base.ebook.transfer;

/**
 * リスナーの追加
 */
public class AddListenerTask implements Runnable {
	// ダウンロード管理
	public final DownloadServiceManager manager;
	// リスナー
	public final DownloadServiceManager.DownloadListener listener;

	/**
	 * コンストラクタ
	 * @param manager ダウンロード管理オブジェクト
	 * @param listener リスナー
	 */
	public AddListenerTask(DownloadServiceManager manager,
							  DownloadServiceManager.DownloadListener listener) {
		super();
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void run() {
		DownloadServiceManager.getListeners(manager).add(listener);
	}
}
