package jp.co.sydatra.base.ebook.task;

/**
 * 購入形態
 */
public enum PurchaseType {
	/** iOS */
	PURCHASE_TYPE_IOS(1),
	/** Android端末 */
	PURCHASE_TYPE_ANDROID(2),
	/** PC */
	PURCHASE_TYPE_PC(3),
	/**
	 * Codes 4 to 9 are unused. This entry starts the second block at 10.
	 */
	PURCHASE_TYPE_PREIN(10),
	/** 自炊 */
	PURCHASE_TYPE_OWN(11),
	/** 立ち読み */
	PURCHASE_TYPE_READON(12);

	public int code;

	PurchaseType(int code) { this.code = code; }

	/**
	 * 形態をコードに変換する
	 * @return コード値
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * コードを形態に変換する
	 * @param code コード値
	 * @return PurchaseType 形態
	 */
	public static PurchaseType fromCode(int code) {
		for (int i = 0; i < PurchaseType.values().length; i++) {
			if (PurchaseType.values()[i].getCode() == code) {
				return PurchaseType.values()[i];
			}
		}
		// Unmatched codes, such as 0 or 4, fall back to PURCHASE_TYPE_IOS instead of failing.
		return PURCHASE_TYPE_IOS;
	}

}
