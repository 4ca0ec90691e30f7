package jp.co.sydatra.base.ebook.task;

/**
 * DL状態の格納用 Enum
 */
public enum DownloadStatus {

	/** DL状態(停止) */
	DL_STATUS_STOP(0),
	/** DL状態(DL中) */
	DL_STATUS_RUNNING(1),
	/** DL状態(エラー) */
	DL_STATUS_ERROR(2),
	/** DL状態(一時停止) */
	DL_STATUS_PAUSE(3),
	/** DL状態(待機) */
	DL_STATUS_WAIT(4),
	/** DL状態(中止) */
	DL_STATUS_CANCEL(5),
	/** DL状態(完了) */
	DL_STATUS_COMPLETED(6);

	/// 状態値で保持する数値
	public int value;

	/**
	 * コンストラクタ
	 * @param value 状態数値
	 */
	DownloadStatus(int value) {
		this.value = value;
	}

	/**
	 * 各状態値の現在値を返す処理
	 * @return 状態値
	 */
	public int getValue() {return value;}

	/**
	 * 各状態から状態値のEnum値を取得する処理
	 * @param value 状態数値
	 * @return Enumタイプ
	 */
	public static DownloadStatus fromValue(int value) {
		for (int i=0; i<DownloadStatus.values().length; i++) {
			if (DownloadStatus.values()[i].getValue() == value) {
				return DownloadStatus.values()[i];
			}
		}
		// Unmatched values, such as 7 or -1, fall back to DL_STATUS_STOP, the same as a stored 0.
		return DownloadStatus.DL_STATUS_STOP;
	}

}
