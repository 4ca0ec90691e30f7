package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetResultCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * サーバ処理結果情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetResult implements Parcelable {
	/** サーバ処理結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;
	
	/** 処理結果 */
	public int			nResult;
	/** 実行実績 */
	public boolean		bResult;
	/** 判定条件 */
	public String		control;
	
	/** bool値 */
	public boolean		boolValue;
	/** 整数値 */
	public int			intValue;
	/** 長整数値 */
	public long		int64Value;
	/** 文字列値 */
	public String		stringValue;

	/**
	 * bool値を取得する
	 *
	 * @return bool値
	 */
	public boolean getBoolValue() {
		return boolValue;
	}

	/**
	 * 判定条件を取得する。
	 *
	 * @return 判定条件
	 */
	public String getControl() {
		return control;
	}

	/**
	 * 長整数値を取得する。
	 *
	 * @return 長整数値
	 */
	public long getInt64Value() {
		return int64Value;
	}

	/**
	 * 整数値を取得する。
	 *
	 * @return 整数値
	 */
	public int getIntValue() {
		return intValue;
	}

	/**
	 * 処理結果を取得する。
	 *
	 * @return 処理結果
	 */
	public int getnResult() {
		return nResult;
	}

	/**
	 * 実行実績を取得する。
	 *
	 * @return 実行実績
	 */
	public boolean isbResult() {
		return bResult;
	}

	/**
	 * 文字列値を取得する。
	 *
	 * @return 文字列値
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * bool値を設定する。
	 *
	 * @param boolValue bool値
	 */
	public void setBoolValue(boolean boolValue) {
		this.boolValue = boolValue;
	}

	/**
	 * 判定条件を設定する。
	 *
	 * @param control 判定条件
	 */
	public void setControl(String control) {
		this.control = control;
	}

	/**
	 * 長整数値を設定する。
	 *
	 * @param int64Value 長整数値
	 */
	public void setInt64Value(long int64Value) {
		this.int64Value = int64Value;
	}

	/**
	 * 整数値を設定する。
	 *
	 * @param intValue 整数値
	 */
	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}

	/**
	 * 処理結果を設定する。
	 *
	 * @param nResult 処理結果
	 */
	public void setnResult(int nResult) {
		this.nResult = nResult;
	}

	/**
	 * 実行実績を設定する。
	 *
	 * @param bResult 実行実績
	 */
	public void setbResult(boolean bResult) {
		this.bResult = bResult;
	}

	/**
	 * 文字列値を設定する。
	 *
	 * @param stringValue 文字列値
	 */
	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * サーバ処理結果を取得する。
	 *
	 * @return サーバ処理結果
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
		// message must be non-null, or length() throws NullPointerException, as after the no-arg
		// constructor until setMessage runs. An empty message with status 900 or above becomes the
		// network-error text.
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * サーバ処理結果を設定する。
	 *
	 * @param status サーバ処理結果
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
        // The write order is status, message, nResult, bResult, control, boolValue, intValue,
        // int64Value, stringValue. The Parcel constructor must read this sequence with matching
        // widths.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(nResult);
        // bResult and boolValue travel as ints: 1 for true, 0 for false.
        dest.writeInt(bResult ? 1 : 0);
        dest.writeString(control);
        dest.writeInt(boolValue ? 1 : 0);
        dest.writeInt(intValue);
        // int64Value is a long and needs writeLong and readLong. A mismatched width would misalign
        // stringValue.
        dest.writeLong(int64Value);
        dest.writeString(stringValue);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetResult(Parcel parcel) {
        status = parcel.readInt();
        message = parcel.readString();
        nResult = parcel.readInt();
        // Only 1 reads as true, and any other int reads as false. The same rule applies to
        // boolValue.
        bResult = parcel.readInt() == 1;
        control = parcel.readString();
        boolValue = parcel.readInt() == 1;
        intValue = parcel.readInt();
        int64Value = parcel.readLong();
        stringValue = parcel.readString();
	}

	/**
	 * コンストラクタ
	 */
	public NetResult() {
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetResult> CREATOR = new NetResultCreator();

}
