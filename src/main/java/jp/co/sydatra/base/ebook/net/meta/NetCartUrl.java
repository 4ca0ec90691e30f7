/*
 * Adds a cart-URL request's status and result message to the inherited Link data so the whole
 * object can pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle Link's fields first, then status, then message, in that fixed order.
 * getMessage swaps an empty message for the network-connection error text when status is 900 or
 * more.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetCartUrlCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * カートURL情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetCartUrl extends Link implements Parcelable {
	/** カートURL取得の結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * カートURL取得の結果を取得する。
	 *
	 * @return カートURL取得の結果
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
		// Needs a non-null message. Status 900 with "" yields the error text; status 899 with ""
		// returns "".
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		// The replacement is stored, so it survives a later setStatus to a lower value.
		return message;
	}

	/**
	 * カートURL取得の結果を設定する。
	 *
	 * @param status カートURL取得の結果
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
        // Parent fields go first to match the read order in the Parcel constructor; any other
        // order shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetCartUrl(Parcel parcel) {
		// Consumes Link's fields so the parcel position then sits on status.
		super(parcel);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetCartUrl> CREATOR = new NetCartUrlCreator();

}
