package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetAccountCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * アカウント情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetAccount implements Parcelable {
	/** アカウントの結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;
	/** 会員ID */
	public String	memberId;
	/** パスワード */
	public String	password;

	/**
	 * アカウントの結果を取得する。
	 *
	 * @return アカウントの結果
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
		// message must be non-null here, or length() throws NullPointerException. An empty message
		// with status 900 or above is swapped for the network-error text. Below 900 the empty
		// string comes back unchanged.
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * 会員IDを取得する。
	 *
	 * @return 会員ID
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * パスワードを取得する。
	 *
	 * @return パスワード
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * アカウントの結果を設定する。
	 *
	 * @param status アカウントの結果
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

	/**
	 * 会員IDを設定する。
	 *
	 * @param memberId 会員ID
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * パスワードを設定する。
	 *
	 * @param password パスワード
	 */
	public void setPassword(String password) {
		this.password = password;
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
        // The Parcel constructor must read status, message, memberId and password in this same
        // order, because a Parcel holds no field names.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(memberId);
        dest.writeString(password);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetAccount(Parcel parcel) {
        status = parcel.readInt();
        message = parcel.readString();
        memberId = parcel.readString();
        password = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetAccount> CREATOR = new NetAccountCreator();

}
