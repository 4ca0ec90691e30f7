/*
 * Adds a status and message for a page or program request to the inherited PageProgram data and
 * makes it Parcelable. Serialization writes the parent's fields first, then the int status and the
 * message string; the Parcel constructor restores them in the same sequence. getMessage
 * substitutes the network-connection error text for an empty message whenever status is 900 or
 * higher.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetPageProgramCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ページ/プログラム情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetPageProgram extends PageProgram implements Parcelable {
	/** ページ/プログラム固有の結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * ページ/プログラム固有の結果を取得する。
	 *
	 * @return status ページ/プログラム固有の結果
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
		// The message must be non-null. Status 900 with "" returns the error text and keeps it;
		// status 899 with "" returns "".
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * ページ/プログラム固有の結果を設定する。
	 *
	 * @param status ページ/プログラム固有の結果
	 */
	public void setStatus(int status)
	{
		// Changing status afterwards leaves any message already substituted by getMessage
		// unchanged.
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
        // Order matters: PageProgram's data, then status, then message, as read back by the
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetPageProgram(Parcel parcel) {
		// Must come before the status and message reads so the parcel position is correct.
		super(parcel);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetPageProgram> CREATOR = new NetPageProgramCreator();

}
