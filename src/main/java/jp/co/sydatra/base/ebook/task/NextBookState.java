package jp.co.sydatra.base.ebook.task;

/**
 * 次巻の状態の格納用 Enum
 */
public enum NextBookState {

	/** 次巻状態(不明) */
	NEXT_UNKNOWN(-1),
	/** 次巻状態(DL済み) */
	NEXT_DLCOMP(0),
	/** 次巻状態(未DL) */
	NEXT_NOTDL(1),
	/** 次巻状態(クラウド上) */
	NEXT_INCLOUD(2),
	/** 次巻状態(未購入) */
	NEXT_NOTPURCHASED(3),
	/** 次巻状態(未発売) */
	NEXT_UNRELEASED(4),
	/** 次巻状態(未接続) */
	NEXT_NETWORK_UNCONNECTED(5);

	/// 各設定モードで保持する数値
	public int value;

	/**
	 * コンストラクタ
	 * @param value 状態数値
	 */
	NextBookState(int value) {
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
	public static NextBookState fromValue(int value) {
		for (int i=0; i<NextBookState.values().length; i++) {
			if (NextBookState.values()[i].getValue() == value) {
				return NextBookState.values()[i];
			}
		}
		// Unmatched values, such as 6 or -2, fall back to NEXT_UNKNOWN, the same as a stored -1.
		return NextBookState.NEXT_UNKNOWN;
	}

}
