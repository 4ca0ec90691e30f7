/*
 * Adds a bookshelf sort-order request's status and message to the inherited ListCondition data and
 * makes it a Parcelable. The parent's fields are parcelled first, followed by status and message,
 * and the Parcel constructor reads in that same order. getMessage turns an empty message into the
 * network-connection error text when status is 900 or above, keeping the replacement in the field.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetListConditionCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ListCondition;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 本棚の並び順情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetListCondition extends ListCondition implements Parcelable {
	/** 本棚の並び順の結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * 本棚の並び順の結果を取得する。
	 *
	 * @return 本棚の並び順の結果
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
		// A null message throws here. Status 901 with "" gives the error text; status 10 with ""
		// gives "".
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * 本棚の並び順の結果を設定する。
	 *
	 * @param status 本棚の並び順の結果
	 */
	public void setStatus(int status) {
		// Only sets the field; a message already replaced by getMessage keeps the error text.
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
        // ListCondition's data precedes status and message, the order the Parcel constructor
        // expects.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetListCondition(Parcel parcel) {
		// Reads the parent's fields first so status and message are read from the right position.
		super(parcel);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetListCondition> CREATOR = new NetListConditionCreator();

}
