/*
 * Enumerates search targets with contiguous codes 0 to 37 and converts between a constant and its
 * int. fromValue does a linear scan over values() and returns the first constant whose code
 * matches. Any code outside that range, for example -1 or 38, falls back to SMART_SEARCH_PURCHASE.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * スマートサーチ対象
 */
public enum SmartSearchType {
	/** 購入 */
	SMART_SEARCH_PURCHASE(0),
	/**
	 * These constants take the codes that follow their base constant one after another. Codes must
	 * stay unique, because fromValue returns the first match.
	 */
	SMART_SEARCH_PURCHASEA(1),
	SMART_SEARCH_PURCHASEY(2),
	SMART_SEARCH_PURCHASEM(3),
	SMART_SEARCH_PURCHASEW(4),
	SMART_SEARCH_PURCHASED(5),
	/** 著者 */
	SMART_SEARCH_AUTHOR(6),
	/** 題名 */
	SMART_SEARCH_TITLE(7),
	/** 棚 */
	SMART_SEARCH_SHELF(8),
	/** 形式 */
	SMART_SEARCH_TYPE(9),
	/** 読書 */
	SMART_SEARCH_READING(10),
	SMART_SEARCH_READINGA(11),
	SMART_SEARCH_READINGY(12),
	SMART_SEARCH_READINGM(13),
	SMART_SEARCH_READINGW(14),
	SMART_SEARCH_READINGD(15),
	SMART_SEARCH_READINGN(16),
	/** ダウンロード済み */
	SMART_SEARCH_DOWNLOADED(17),
	/** ダウンロード */
	SMART_SEARCH_DOWNLOAD(18),
	SMART_SEARCH_DOWNLOADA(19),
	SMART_SEARCH_DOWNLOADY(20),
	SMART_SEARCH_DOWNLOADM(21),
	SMART_SEARCH_DOWNLOADW(22),
	SMART_SEARCH_DOWNLOADD(23),
	/** 事前購入 */
	SMART_SEARCH_PREORDER(24),
	SMART_SEARCH_PREORDERA(25),
	SMART_SEARCH_PREORDERY(26),
	SMART_SEARCH_PREORDERM(27),
	SMART_SEARCH_PREORDERW(28),
	SMART_SEARCH_PREORDERD(29),
	SMART_SEARCH_PREORDERN(30),
	/** 評価 */
	SMART_SEARCH_EVALUATION(31),
	/** 評価 */
	SMART_SEARCH_EVAL_GT(32),
	/** 評価 */
	SMART_SEARCH_EVAL_LT(33),
	/** TAG検索 */
	SMART_SEARCH_TAG(34),
	/** ジャンル検索 */
	SMART_SEARCH_GENRE(35),
	/** 出版社検索 */
	SMART_SEARCH_PUBLISHER(36),
	/**
	 * SMART_SEARCH_ALL holds the highest code, 37; new constants after it would extend the range
	 * that fromValue accepts.
	 */
	SMART_SEARCH_ALL(37);

	/**
	 * Final, so each constant's code is fixed by the constructor and cannot change later.
	 */
	public final int value;

	SmartSearchType(int value) { this.value = value; }

	/**
	 * スマートサーチ対象を数値に変換する
	 * @return 整数値
	 */
	public int getValue() {
		return value;
	}

	/**
	 * 数値をスマートサーチ対象に変換する
	 * @param value 整数値
	 * @return SmartSearchType スマートサーチ対象
	 */
	public static SmartSearchType fromValue(int value) {
		for (int i = 0; i < SmartSearchType.values().length; i++) {
			if (SmartSearchType.values()[i].getValue() == value) {
				return SmartSearchType.values()[i];
			}
		}
		// The fallback shares code 0 with a real entry, so a SMART_SEARCH_PURCHASE result cannot
		// tell a valid 0 from an unknown input.
		return SMART_SEARCH_PURCHASE;
	}
}
