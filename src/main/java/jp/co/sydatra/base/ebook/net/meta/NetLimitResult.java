package jp.co.sydatra.base.ebook.net.meta;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.parcel.NetLimitResultCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 無料配信制限情報
 *
 */
@Keep
@KeepPublicClassMembers
public class NetLimitResult implements Parcelable {
	/** 無料配信制限情報の結果 */
	public int		status;
	/** 結果メッセージ */
	public String	message;
	
	/** 無料配信処理結果 */
	public int			nResult;
	/** 無料配信実行結果 */
	public boolean		bResult;
	/** 無料配信可能判定条件 */
	public String		control;
	/** 無料配信可能な書籍数 */
	public long		limit;
	/** 無料配信通知の可不可条件の書籍数 */
	public long		notify;
	/** 無料配信通知の書籍数を超えている場合、true */
	public boolean		over;

	/**
	 * 無料配信処理結果を取得する。
	 *
	 * @return 無料配信処理結果
	 */
	public int getnResult() {
		return nResult;
	}

	/**
	 * 無料配信実行結果を取得する。
	 *
	 * @return 無料配信実行結果
	 */
	public boolean isbResult() {
		return bResult;
	}

	/**
	 * 無料配信可能判定条件を取得する。
	 *
	 * @return 無料配信可能判定条件
	 */
	public String getControl() {
		return control;
	}

	/**
	 * 無料配信可能な書籍数を取得する。
	 *
	 * @return 無料配信可能な書籍数
	 */
	public long getLimit() {
		return limit;
	}

	/**
	 * 無料配信通知の可不可条件の書籍数を取得する。
	 *
	 * @return 無料配信通知の可不可条件の書籍数
	 */
	public long getNotify() {
		return notify;
	}

	/**
	 * 無料配信通知の書籍数を超えている場合の判定結果を取得する。
	 *
	 * @return 無料配信通知の書籍数を超えている場合はtrue
	 */
	public boolean isOver() {
		return over;
	}

	/**
	 * 無料配信処理結果を設定する。
	 *
	 * @param nResult 無料配信処理結果
	 */
	public void setnResult(int nResult) {
		this.nResult = nResult;
	}

	/**
	 * 無料配信実行結果を設定する。
	 *
	 * @param bResult 無料配信実行結果
	 */
	public void setbResult(boolean bResult) {
		this.bResult = bResult;
	}

	/**
	 * 無料配信可能判定条件を設定する。
	 *
	 * @param control 無料配信可能判定条件
	 */
	public void setControl(String control) {
		this.control = control;
	}

	/**
	 * 無料配信可能な書籍数を設定する。
	 *
	 * @param limit 無料配信可能な書籍数
	 */
	public void setLimit(long limit) {
		this.limit = limit;
	}

	/**
	 * 無料配信通知の可不可条件の書籍数を設定する。
	 *
	 * @param notify 無料配信通知の可不可条件の書籍数
	 */
	public void setNotify(long notify) {
		this.notify = notify;
	}

	/**
	 * 無料配信通知の書籍数を超えているかの判定結果を設定する。
	 *
	 * @param over 無料配信通知の書籍数を超えている場合はtrue
	 */
	public void setOver(boolean over) {
		this.over = over;
	}

	/**
	 * 無料配信制限情報の結果を取得する。
	 *
	 * @return 無料配信制限情報の結果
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
		// message must be non-null, or length() throws NullPointerException. An empty message with
		// status 900 or above is replaced by the network-error text and kept in the field.
		if ((message.length() == 0) && (status >= 900)) {
			// サーバからメッセージを取得できなかった場合に通信エラーのメッセージを返す
			message = EbookApplication.getInstance().getString(StringResourceIds.error_network_connection);
		}
		return message;
	}

	/**
	 * 無料配信制限情報の結果を設定する。
	 *
	 * @param status 無料配信制限情報の結果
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
        // The write order is status, message, nResult, bResult, control, limit, notify, over. The
        // constructor must read the same sequence with the same widths.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(nResult);
        // Booleans travel as ints: 1 for true, 0 for false.
        dest.writeInt(bResult ? 1 : 0);
        dest.writeString(control);
        // limit and notify are long and use writeLong. Reading them with readInt would misalign
        // every value after them.
        dest.writeLong(limit);
        dest.writeLong(notify);
        dest.writeInt(over ? 1 : 0);
	}
	
	/**
	 * 出力用コンストラクタ
	 *
	 * @param parcel
	 */
	public NetLimitResult(Parcel parcel) {
        status = parcel.readInt();
        message = parcel.readString();
        nResult = parcel.readInt();
        // Only 1 reads as true. Any other int, such as 2, reads as false.
        bResult = parcel.readInt() == 1;
        control = parcel.readString();
        limit = parcel.readLong();
        notify = parcel.readLong();
        // The same 1-means-true rule applies to over, the last value in the parcel.
        over = parcel.readInt() == 1;
	}

	/**
	 * パーセルファイル用複数形定義
	 */
	public static final Parcelable.Creator<NetLimitResult> CREATOR = new NetLimitResultCreator();

}
