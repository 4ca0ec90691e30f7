/*
 * Carries the status and message of a rating post alongside the Review data it inherits.
 * getMessage replaces an empty message with the app's network-connection error text when the
 * status is 900 or higher.
 */
package jp.co.sydatra.base.ebook.net.meta;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Review;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 本のレーティング投稿情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetBookRating extends Review {

	/** 本のレーティング投稿の結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * 本のレーティング投稿の結果を取得する。
	 * 
	 * @return 本のレーティング投稿の結果
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 結果メッセージを取得する。
	 * 
	 * @return 結果メッセージ
	 */
	public String getMessage() {
		// The message must be non-null here. For example, status 903 with "" gives the error
		// string, while status 0 with "" stays empty.
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		// The substituted text is kept in the field, so later calls return it without looking it
		// up again.
		return message;
	}

	/**
	 * 本のレーティング投稿の結果を設定する。
	 * 
	 * @param status
	 *            本のレーティング投稿の結果
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 結果メッセージを設定する。
	 * 
	 * @param message
	 *            結果メッセージ
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
