/*
 * Pairs ascending and descending order with codes 0 and 1.
 */
package jp.co.sydatra.base.ebook.task;

public enum SortOrder {
	ORDER_ASC(0),
	ORDER_DESC(1);

	public int value;

	private SortOrder(int v) {
		this.value = v;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Any code other than 1, including negatives, resolves to ORDER_ASC.
	 */
	public static SortOrder fromValue(int v) {
		for (int i = 0; i < SortOrder.values().length; i++) {
			if (SortOrder.values()[i].getValue() == v) {
				return SortOrder.values()[i];
			}
		}

		return ORDER_ASC;
	}
}
