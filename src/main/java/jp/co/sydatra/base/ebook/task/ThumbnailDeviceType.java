/*
 * Gives thumbnail device kinds integer codes. Codes 5 and 6 are each shared by two constants, so
 * getValue returns 5 for both THUMBNAIL_DEVICE_ANDROID_COVER and THUMBNAIL_DEVICE_IPHONE4_COVER.
 */
package jp.co.sydatra.base.ebook.task;

public enum ThumbnailDeviceType {
	THUMBNAIL_DEVICE_ORIGINAL(0),
	THUMBNAIL_DEVICE_IPHONE_COVER(1),
	THUMBNAIL_DEVICE_IPHONE_BACKCOVER(2),
	THUMBNAIL_DEVICE_IPAD_COVER(3),
	THUMBNAIL_DEVICE_IPAD_BACKCOVER(4),
	THUMBNAIL_DEVICE_ANDROID_COVER(5),
	THUMBNAIL_DEVICE_ANDROID_BOOKCOVER(6),
	THUMBNAIL_DEVICE_IPHONE4_COVER(5),
	THUMBNAIL_DEVICE_IPHONE4_BACKCOVER(6),
	THUMBNAIL_DEVICE_IPAD3_COVER(7),
	THUMBNAIL_DEVICE_IPAD3_BACKCOVER(8);

	public int value;

	private ThumbnailDeviceType(int v) {
		this.value = v;
	}

	public int getValue() {
		return this.value;
	}
}
