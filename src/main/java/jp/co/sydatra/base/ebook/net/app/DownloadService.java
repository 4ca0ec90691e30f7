/*
 * Fetches an authentication token for one content ID, either by blocking on a native call or by
 * starting a DownloadTask on the network executor, which is given this service and the listener.
 * The blocking path copies the native result's status, message, token string and 64-bit value into
 * the public fields, so the getters report only the most recent blocking call.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.account.DownloadListener;
import jp.co.sydatra.base.ebook.account.DownloadTask;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * アプリケーションレイヤのDownloadサービスを提供するクラス
 */
@Keep
@KeepPublicClassMembers
public class DownloadService {
	public String message;		// ステータスコードのメッセージ
	public int statusCode;		// ステータスコード
	public String downloadToken;	// DownloadToken
	/**
	 * The 64-bit value of the last blocking result, stored alongside downloadToken; the task path
	 * leaves it unchanged.
	 */
	public long expire;

	public DownloadService() {}

	/**
	 * 認証トークンを取得します。
	 * @param contentId
	 * @param listener
	 * @return
	 */
	public boolean getAuthToken(String contentId, DownloadListener listener) {
		if(listener == null) {
			NetResult result = getAuthToken(contentId);
			statusCode = result.getStatus();
			message = result.getMessage();
			downloadToken = result.getStringValue();
			expire = result.getInt64Value();
			return result.isbResult();
		}else {
			// True here only means the task was started; the outcome goes to the listener through
			// DownloadTask.
			new DownloadTask(this, SequentialTask.ExecutorType.Net, listener).execute2(contentId);
			return true;
		}
	}

	public final native NetResult getAuthToken(String contentId);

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

	public String getDownloadToken() {
		return downloadToken;
	}

	public long getExpire() {
		return expire;
	}
}
