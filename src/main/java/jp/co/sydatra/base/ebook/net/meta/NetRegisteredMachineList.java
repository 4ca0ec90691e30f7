/*
 * Holds the list of reader devices registered to a member as a RegisteredMachine array, plus the
 * request's status and message, and makes them Parcelable. The no-argument constructor starts with
 * an empty array rather than null. Parcelling writes the array as a typed array, then status and
 * message, and the Parcel constructor rebuilds the array with RegisteredMachine.CREATOR before
 * reading the other two fields. getMessage returns the network-connection error text in place of
 * an empty message when status is 900 or more.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetRegisteredMachineListCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 会員登録済みリーダーリスト情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetRegisteredMachineList implements Parcelable {
	/** 登録済みリーダーリスト */
	public RegisteredMachine machineArray[];
	/** アカウントの結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * 登録済みリーダーリストを取得する。
	 *
	 * @return 登録済みリーダーリスト
	 */
	public RegisteredMachine[] getMachineArray() {
		// Returns the stored array itself. After the no-argument constructor it has length 0 until
		// set.
		return machineArray;
	}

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
		// A null message throws, which is still the state right after the no-argument constructor.
		// Status 900 with "" yields the error text.
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * 登録済みリーダーリストを設定する。
	 *
	 * @param machineArray 登録済みリーダーリスト
	 */
	public void setMachineArray(RegisteredMachine[] machineArray) {
		// Accepts null; writeToParcel then records length -1, and reading it back gives null.
		this.machineArray = machineArray;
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
		// writeTypedArray writes the element count, then each element's own parcel data.
		dest.writeTypedArray(machineArray, flags);
		dest.writeInt(status);
		dest.writeString(message);
	}
	
	/**
	 * 初期化コンストラクタ
	 *
	 * machineArray	：空のRegisteredMachineのリスト
	 */
	public NetRegisteredMachineList() {	// 初期化を行う
		// A zero-length array lets callers loop over the list without a null check; status stays 0
		// and message stays null.
		machineArray = new RegisteredMachine[0];
	}

	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetRegisteredMachineList(Parcel parcel) {
		// Uses RegisteredMachine's CREATOR to rebuild each element; it must run first because the
		// array was written first.
		machineArray = parcel.createTypedArray(RegisteredMachine .CREATOR);
        status = parcel.readInt();
        message = parcel.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetRegisteredMachineList> CREATOR = new NetRegisteredMachineListCreator();

}
