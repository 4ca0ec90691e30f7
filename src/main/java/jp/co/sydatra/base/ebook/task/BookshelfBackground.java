package jp.co.sydatra.base.ebook.task;

/**
 * 本棚の各背景の設定種類の格納用 Enum
 */
public enum BookshelfBackground {

	/** 背景指定モード値(パターン) */
	BOOKSHELF_BACKGROUND_PATTERN(1),
	/** 背景指定モード値(壁紙) */
	BOOKSHELF_BACKGROUND_WALLPAPER(2),
	/** 背景指定モード値(背景色) */
	BOOKSHELF_BACKGROUND_COLOR(3),
	/** 背景指定モード値(サーバ) */
	BOOKSHELF_BACKGROUND_SERVER(4),
	/** 背景指定モード値(Dropbox) */
	BOOKSHELF_BACKGROUND_DROPBOX(5);

	/// 各背景タイプで保持する数値
	public int value;

	/**
	 * コンストラクタ
	 * @param value 背景設定の数値
	 */
	BookshelfBackground(int value) {
		this.value = value;
	}

	/**
	 * 各背景設定モードの現在値を返す処理
	 * @return 背景設定モード値
	 */
	public int getValue() {return value;}

	/**
	 * 各背景設定モードから背景設定のEnum値を取得する処理
	 * @param value 背景設定の数値
	 * @return Enumタイプ
	 */
	public static BookshelfBackground fromValue(int value) {
		// Linear search in declaration order; the first constant whose value matches wins.
		for (int i=0; i<BookshelfBackground.values().length; i++) {
			if (BookshelfBackground.values()[i].getValue() == value) {
				return BookshelfBackground.values()[i];
			}
		}
		// Any unmatched value, such as 0 or 6, falls back to PATTERN, so it cannot be told apart
		// from a stored 1.
		return BookshelfBackground.BOOKSHELF_BACKGROUND_PATTERN;
	}

}
