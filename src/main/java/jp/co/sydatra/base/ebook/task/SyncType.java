/*
 * Tags each sync kind with an integer code, 0 through 5 in declaration order, with no reverse
 * lookup.
 */
package jp.co.sydatra.base.ebook.task;

public enum SyncType {
	SYNC_TYPE_BOOKSHELF(0), SYNC_TYPE_SHELF(1), SYNC_TYPE_BOOK(2), SYNC_TYPE_READING(3), SYNC_TYPE_ANNOTATION(4), SYNC_TYPE_SMARTSHELF(5);

	public int value;

	private SyncType(int v) {
		this.value = v;
	}

	public int getValue() {
		return this.value;
	}
}
