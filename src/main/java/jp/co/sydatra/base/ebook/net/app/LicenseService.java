/*
 * Answers whether a content may be downloaded and fetches the DRM server URL. Each is done either
 * synchronously through a native method or by starting a task on the network executor with this
 * service and a listener. Synchronous calls store the status code and message in public fields,
 * which the getters return. The public setters can also overwrite those fields.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.account.DrmServerUrlTask;
import jp.co.sydatra.base.ebook.account.LicenseListener;
import jp.co.sydatra.base.ebook.account.LicenseTask;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * アプリケーションレイヤのライセンスサービスを提供するクラス
 */
@Keep
@KeepPublicClassMembers
public class LicenseService {

	public String message;    // ステータスコードのメッセージ
	public int statusCode;    // ステータスコード
	public LicenseService() {
	}

	/**
	 * コンテンツがダウンロード可能かどうかを判断します。
	 * @param contentName
	 * @param listener
	 * @return
	 */
	public boolean checkContentDownloadable(String contentName, boolean bAllowDownloadViaCellular, LicenseListener listener){
		// A null name is sent as an empty string, so the native call never receives null.
		if (contentName == null){
			contentName = "";
		}
		if(listener == null) {
			NetResult result = checkContentDownloadable(contentName, bAllowDownloadViaCellular);
			statusCode = result.getStatus();
			message = result.getMessage();
			// The answer is the result's boolean value, not its success flag; statusCode and
			// message hold how the request itself went.
			return result.getBoolValue();
		}else {

			DownloadableRequest request = new DownloadableRequest();
			request.contentName = contentName;
			// bAllowDownloadViaCellular goes into the field named validateOnly, which matches the
			// native method's parameter of that name.
			request.validateOnly = bAllowDownloadViaCellular;

			new LicenseTask(this, SequentialTask.ExecutorType.Net, listener).execute2(new DownloadableRequest[0]);
			return true;
		}
	}

	/**
	 * checkContentDownloadableを利用するためにのリクエスト用クラス
	 * バックグラウンド実行時に使うことになる。
	 *
	 */
	public class DownloadableRequest{
		public String	contentName;
		public boolean validateOnly;
	};

	public final native NetResult checkContentDownloadable(String contentName, boolean validateOnly);

	public DRMServerUrl getDRMServerUrl(LicenseListener listener) {
		if (listener == null) {
			NetDRMServerUrl result = getDRMServerUrl();
			statusCode = result.getStatus();
			message = result.getMessage();
			// The NetDRMServerUrl result is returned as a DRMServerUrl, so the language requires
			// it to be that type or a subtype.
			return result;
		} else {
			new DrmServerUrlTask(this, SequentialTask.ExecutorType.Net, listener).execute2();
			// Null here means the request was handed to DrmServerUrlTask, not that no URL exists.
			return null;
		}
	}

	public native NetDRMServerUrl getDRMServerUrl();

	/**
	 * 指定statusCodeに対応するメッセージを返します。
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 最終実行ステータスコードを返します。
	 * @return
	 */
	public int getStatusCode() {
		return statusCode;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
