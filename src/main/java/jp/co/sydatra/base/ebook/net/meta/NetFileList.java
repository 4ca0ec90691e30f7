/*
 * Holds a server's file list as a FileInformation array plus the request's status and message, and
 * makes them Parcelable. The array is written first as a typed array, then status and message; the
 * Parcel constructor rebuilds the array with FileInformation.CREATOR and reads the rest in the
 * same order. getMessage returns the network-connection error text in place of an empty message
 * when status is 900 or higher.
 */
package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetFileListCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ファイルリスト情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetFileList implements Parcelable {
	/** ファイル情報リスト */
	public FileInformation fileArray[];
	/** ファイルリストの結果 */
	public int status;
	/** 結果メッセージ */
	public String	message;

	/**
	 * ファイル情報リストを取得する。
	 *
	 * @return ファイルリスト
	 */
	public FileInformation[] getFileArray() {
		// Returns the array itself; it is null until set or read from a parcel holding one.
		return fileArray;
	}

	/**
	 * ファイルリストの結果を取得する。
	 *
	 * @return ファイルリストの結果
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
		// Message must be non-null. Status 900 with "" returns the error text and stores it;
		// status 200 with "" returns "".
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * ファイル情報リストを設定する。
	 *
	 * @param fileArray ファイル情報リスト
	 */
	public void setFileArray(FileInformation[] fileArray) {
		this.fileArray = fileArray;
	}

	/**
	 * ファイルリストの結果を設定する。
	 *
	 * @param status ファイルリストの結果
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
		// writeTypedArray writes the length, then each element; a null array is written as length
		// -1.
		dest.writeTypedArray(fileArray, flags);
		dest.writeInt(status);
		dest.writeString(message);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param in
	 */
	public NetFileList(Parcel in) {
		// A length of -1 comes back as null, so a null array stays null.
		fileArray = in.createTypedArray(FileInformation.CREATOR);
		status = in.readInt();
		message = in.readString();
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetFileList> CREATOR = new NetFileListCreator();

}
