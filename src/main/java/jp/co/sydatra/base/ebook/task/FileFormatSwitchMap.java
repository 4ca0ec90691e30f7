/*
 * Maps each FileFormat constant, by its ordinal, to a fixed case number from 1 to 7 for use in
 * switch statements. The table is filled once in a static initializer, one guarded assignment per
 * constant.
 */
package jp.co.sydatra.base.ebook.task;

/**
 * ファイルフォーマットに対するswitch文用マップ
 */
public class FileFormatSwitchMap {

	/**
	 * Sized by FileFormat.values().length, so every ordinal is a valid index; for example the
	 * FILE_FORMAT_EPUB slot holds 1, and any slot not assigned below keeps 0.
	 */
	public static final int[] FILE_FORMAT_SWITCH_MAP = new int[FileFormat.values().length];

	// 実行時に存在しない定数は無視する
	static {
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_EPUB.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_OMF.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_RENRIRO.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_RENRIRO_COMIC.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_HYC.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_XMDF.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_FORMAT_SWITCH_MAP[FileFormat.FILE_FORMAT_PDF.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}

}
