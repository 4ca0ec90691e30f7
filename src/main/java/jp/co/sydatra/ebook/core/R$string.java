package jp.co.sydatra.ebook.core;

/**
 * 表紙
 * 目次
 * プログレッシブ進捗中表示
 */
public final class R$string {
	/**
	 * Integer resource IDs for the cover, table of contents and progress message strings.
	 */
	public static final int hbcore_book_cover=0x7f100145;
	public static final int hbcore_book_toc=0x7f100146;
	public static final int hbcore_progressive_message=0x7f100147;
}
