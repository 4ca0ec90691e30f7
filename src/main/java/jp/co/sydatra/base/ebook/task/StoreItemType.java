/*
 * Assigns integer codes to store item kinds, readable via getValue, with no reverse lookup from a
 * code.
 */
package jp.co.sydatra.base.ebook.task;

public enum StoreItemType {
	STORE_ITEM_PAPER(0), STORE_ITEM_IPHONEIPAD(100), STORE_ITEM_IPHONE(110), STORE_ITEM_IPAD(120), STORE_ITEM_ANDROID(200);

	public int value;

	private StoreItemType(int v) {
		this.value = v;
	}

	public int getValue() {
		return this.value;
	}
}
