/*
 * Public mutable holder for a book-information version string and its major and minor numbers,
 * kept by ProGuard annotations.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookInfo {

	/**
	 * 書籍情報バージョン（String）
	 */
	public String version;

	/**
	 * 大バージョン（Integer）
	 */
	public int major;

	/**
	 * 小バージョン（Integer）
	 */
	public int minor;

}
