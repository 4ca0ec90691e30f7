/*
 * Adds a processing status and message to the book list data it inherits from SyncBookInformation,
 * and makes the whole object Parcelable. Writing goes parent fields first, then status, then
 * message, and the Parcel constructor reads in the same order. getMessage checks for null before
 * testing the length, so a null message is returned as null. An empty message with status 900 or
 * more becomes the network-connection error text.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetSyncBookInformationCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 書籍リスト情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetSyncBookInformation extends SyncBookInformation implements Parcelable {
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
		// The null check runs first, so null with status 950 returns null, while "" with status
		// 950 becomes the error text.
		if ((message != null && message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		// A substituted message stays in the field for later calls.
		return message;
	}

	/**
	 * 処理の結果を設定する。
	 *
	 * @param status 処理の結果
	 */
	public void setStatus(int status) {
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
        // Inherited fields precede status and message to match the constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetSyncBookInformation(Parcel parcel) {
		// Reads SyncBookInformation's fields so that status and message are read from the correct
		// position.
		super(parcel);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetSyncBookInformation> CREATOR = new NetSyncBookInformationCreator();

}
