/*
 * Receives bind callbacks for the download service and passes them to one DownloadServiceManager,
 * acting only when the callback's component equals the one captured at bind time. On connect, it
 * wraps the binder with IHttpDownloader.Stub.asInterface and hands it to the manager, which
 * registers its callback and sets connected. On disconnect, it makes the manager drop its callback
 * and service reference.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 *　ダウンロードサービス接続
 */
public class ServiceConnector implements ServiceConnection {
	/**　ダウンロード管理取得 */
	public final DownloadServiceManager manager;
	/**　コンポーネント */
	public final ComponentName component;

	/** コンストラクタ
	 * @param manager ダウンロード管理オブジェクト
	 * @param component コンポーネント
	 */
	public ServiceConnector(DownloadServiceManager manager,
							ComponentName component) {
		super();
		this.manager = manager;
		this.component = component;
	}

	/**
	 * サービスとの接続処理
	 * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Callbacks naming any other component are ignored, so this connection cannot hand the
		// manager a binder from a different service.
		if (name.equals(component)) {
			// プロキシを作成して利用可能にする
			DownloadServiceManager.setService(manager, IHttpDownloader.Stub.asInterface(service));
		}
	}

	/**
	 * サービスとの切断処理
	 * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (name.equals(component)) {
			DownloadServiceManager.disconnectManager(manager);
		}
	}

}
