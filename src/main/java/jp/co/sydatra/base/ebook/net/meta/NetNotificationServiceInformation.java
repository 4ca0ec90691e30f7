/*
 * Adds a processing status and message to the service information from the notification service,
 * which the class inherits from NotificationServiceInformation, and makes it Parcelable.
 * writeToParcel writes the inherited fields, then status, then message; the Parcel constructor
 * reads them back in the same order. When the message is empty and status is 900 or above,
 * getMessage replaces it with the localized network-connection error text.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetNotificationServiceInformationCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationServiceInformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 通知サービスから受け取るサービス情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetNotificationServiceInformation extends NotificationServiceInformation implements Parcelable {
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
		// Throws on a null message. Status 920 with "" gives the error text; status 500 with ""
		// gives "".
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		// After a substitution the field keeps the error text for every later call.
		return message;
	}

	/**
	 * 処理の結果を設定する。
	 *
	 * @param status 処理の結果
	 */
	public void setStatus(int status)
	{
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
		// No file descriptors are written, so 0 is returned.
		return 0;
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The inherited data comes first; status and message follow in the order the constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetNotificationServiceInformation(Parcel parcel) {
		// Reading the parent's fields first keeps the following reads aligned.
		super(parcel);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetNotificationServiceInformation> CREATOR = new NetNotificationServiceInformationCreator();

}
