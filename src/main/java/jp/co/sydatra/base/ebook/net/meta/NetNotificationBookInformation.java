/*
 * Adds a processing status and message to the book information from the notification service,
 * which the class inherits from NotificationBookInformation, and makes it Parcelable. The parent's
 * fields are written first, then status and message, and the Parcel constructor reads them in that
 * same order. getMessage returns the network-connection error text instead of an empty message
 * when status is 900 or more, storing it for later calls.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetNotificationBookInformationCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 通知サービスから受け取る本情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetNotificationBookInformation extends NotificationBookInformation implements Parcelable {
	/** 処理の結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * 処理の結果を取得する。
	 *
	 * @return status 処理の結果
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
		// Expects a non-null message. Status 900 with "" yields the error text; status 0 with ""
		// returns "".
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * 処理の結果を設定する。
	 *
	 * @param status 処理の結果
	 */
	public void setStatus(int status)
	{
		// Lowering the status later does not restore an empty message already replaced by
		// getMessage.
		this.status = status;
	}

	/**
	 * 結果メッセージを設定する。
	 *
	 * @param message 結果メッセージ
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: parent fields, status, then message.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetNotificationBookInformation(Parcel parcel) {
		// The parent reads its own fields first, leaving the position at status.
		super(parcel);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetNotificationBookInformation> CREATOR = new NetNotificationBookInformationCreator();

}
