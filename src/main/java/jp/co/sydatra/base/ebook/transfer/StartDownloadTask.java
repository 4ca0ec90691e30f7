package jp.co.sydatra.base.ebook.transfer;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.license.LicenseInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * ダウンロードの開始
 */
public class StartDownloadTask extends SequentialTask<Void, Void, Void> {
	/**　ダウンロード管理取得 */
	public final DownloadServiceManager manager;
	/**　リスナーを登録する場合true */
	public final boolean register;
	/**　URL */
	public final String url;
	/**　ファイル名 */
	public final String fileName;
	/**　開始バイト */
	public final int startIndex;
	/** 終了バイト  */
	public final int endIndex;
	/**　リクエストモード */
	public final int mode;
	/**　有効フラグ */
	public final boolean enabled;
	/**　オプション  */
	public final LicenseInfo options;
	/**　トークン */
	public final String token;
	/**　強制フラグ */
	public final boolean force;

	/** コンストラクタ
	 * @param manager ダウンロード管理オブジェクト
	 * @param executor エクゼキューター
	 * @param register true:ダウンロードリスナ登録 / false:登録を行わない
	 * @param url URL
	 * @param fileName ファイル名
	 * @param startIndex 開始バイト
	 * @param endIndex 終了バイト
	 * @param mode モード
	 * @param enabled 有効フラグ
	 * @param options オプション
	 * @param token トークン
	 * @param force 強制フラグ
	 */
	public StartDownloadTask(DownloadServiceManager manager,
							 ExecutorType executor,
							 boolean register,
							 String url,
							 String fileName,
							 int startIndex,
							 int endIndex,
							 int mode,
							 boolean enabled,
							 LicenseInfo options,
							 String token,
							 boolean force) {
		super(executor);
		this.manager = manager;
		this.register = register;
		this.url = url;
		this.fileName = fileName;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.mode = mode;
		this.enabled = enabled;
		this.options = options;
		this.token = token;
		this.force = force;
	}

	@Override
	public Void doInBackground(Void... params) {
		// サービスの接続を待ち合わせ

		int count = 0;
		// Polls every 100 ms for the proxy. count is shared with the next loop, so both waits
		// together give up after 101 counted sleeps, about 10 seconds. An interrupt throws before
		// count++, so an interrupted sleep is not counted.
		while (DownloadServiceManager.getService(manager) == null) {
			try {
				Thread.sleep(100);
				count++;
				if (count > 100)
					break;// 10秒以上だったらいったん抜ける
			} catch (InterruptedException e) {
			}
		}
		// connected is static. attachService sets it true, and startDownload or addListener clears
		// it before a restart.
		while (!DownloadServiceManager.isConnected()) {
			try {
				Thread.sleep(100);
				count++;
				if (count > 100)
					break;// 10秒以上だったらいったん抜ける
			} catch (InterruptedException e) {
			}
		}
		// After a timeout the proxy may still be null. Then nothing is downloaded and no error is
		// reported.
		if (DownloadServiceManager.getService(manager) != null) {
			try {
				// register is true only when startDownload restarted or rebound the service.
				if (register) {
					// リスナーを登録
					DownloadServiceManager.getService(manager).addListener(DownloadServiceManager.getCallback(manager));
				}
				// A RemoteException from either call is swallowed and this request is dropped.
				DownloadServiceManager.getService(manager).download(url,
																	fileName,
																	startIndex,
																	endIndex,
																	mode,
																	enabled,
																	options,
																	token,
																	force);
			} catch (RemoteException e) {
			}
		}
		return null;
	}
}
