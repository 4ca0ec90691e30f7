/*
 * Turns a book's stored byte size into display text such as "1.50MB". When the stored size is zero
 * and the download has completed, it looks up the book's file path through the native attribute
 * store and measures the file. It then writes that size back to both the native store and the Book
 * object before formatting it. An incomplete download, or a missing attribute, gives null, while a
 * completed book whose file is absent is formatted as zero. scaleSizeValue picks how many decimals
 * to keep.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.math.BigDecimal;

import jp.co.sydatra.base.ebook.bookshelf.BookItem;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DownloadStatus;

/**
 * ファイルサイズを表示する。
 */
public class BookSizeFormatter {

	public static String getBookSizeText(BookItem item) {
		return formatBookSize(item.getBook());
	}

	public static String formatBookSize(Book book) {
		long fileSize = book.getFileSize();
		if (fileSize == 0) {
			int status = book.getDownloadStatus();
			if (DownloadStatus.fromValue(status) != DownloadStatus.DL_STATUS_COMPLETED) {
				// DLが完了していなければファイルサイズは取得しない
				return null;
			}
			// ファイルサイズがDBに保存されていなければ、その場で取得する
			NativeMethod4Common nat = NativeMethod4Common.instance;
			BookAttribute attr = (BookAttribute) nat.getBookAttribute(book.getBookId(), null);
			if (attr == null) {
				return null;
			}
			int attrId = attr.getAttributeId();
			String path = attr.getPath();
			File file = new File(path);
			if (file.exists()) {
				nat.updateFileSize(attrId, file.length(), true, null);
				book.setFileSize(file.length());
				fileSize = book.getFileSize();
			}
		}
		// Units step by 1024: 1,572,864 bytes gives 1536.0 KB, which is not under 1024, so it is
		// divided again to 1.5 MB and shown as "1.50MB"; anything from 1024 MB up is shown in GB.
		float size = fileSize / 1024.0f; // KBサイズに分割する
		final StringBuilder buffer = new StringBuilder();

		if (size < 1024) {
			buffer.append(scaleSizeValue(size));
			buffer.append("KB");
		} else {
			size = size / 1024.0f;
			if (size < 1024) {
				buffer.append(scaleSizeValue(size));
				buffer.append("MB");
			} else {
				size = size / 1024.0f;
				buffer.append(scaleSizeValue(size));
				buffer.append("GB");
			}
		}

		return buffer.toString();
	}

	/**
	 * 小数部の必要な桁数を計算する。
	 */
	public static BigDecimal scaleSizeValue(float value) {
		// The value is taken from the float's exact binary value, then 123.4 keeps no decimals
		// ("123"), 12.34 keeps one ("12.3") and 1.5 keeps two ("1.50").
		BigDecimal bd = new BigDecimal(value);
		if (value >= 100) {
			bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else if (value >= 10) {
			bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		} else {
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		return bd;
	}
}
