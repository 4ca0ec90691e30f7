package jp.co.sydatra.base.ebook.task;

/**
 * 本棚の表示種別の格納用 Enum
 */
public enum BookshelfDisplay {

	/** 本棚表示種別(二軸) */
	BOOKSHELF_DISPLAY_BIAXIAL(0),
	/** 本棚表示種別(グリッド) */
	BOOKSHELF_DISPLAY_GRID(1),
	/** 本棚表示種別(リスト) */
	BOOKSHELF_DISPLAY_LIST(2);

	/// 各本棚の表示指定モードで保持する数値
	public int value;

	/**
	 * コンストラクタ
	 * @param value 各表示モードの数値
	 */
	BookshelfDisplay(int value) {
		this.value = value;
	}

	/**
	 * 各表示モードの現在値を返す処理
	 * @return 各種表示モード値
	 */
	public int getValue() {return value;}

	/**
	 * 各表示モードから表示モードのEnum値を取得する処理
	 * @param value 表示モードの数値
	 * @return Enumタイプ
	 */
	public static BookshelfDisplay fromValue(int value) {

		// Linear search in declaration order; the first matching value wins.
		for (int i=0; i<BookshelfDisplay.values().length; i++) {
			if (BookshelfDisplay.values()[i].getValue() == value) {
				return BookshelfDisplay.values()[i];
			}
		}

		// Unmatched values, such as 3 or -1, fall back to BIAXIAL, the same as a stored 0.
		return BookshelfDisplay.BOOKSHELF_DISPLAY_BIAXIAL;

	}

}
