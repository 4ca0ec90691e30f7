/*
 * Builds the HBBookForm layout settings the reader renders with, from fixed defaults, app-wide
 * settings and optional per-book reading settings. createBookForm starts from
 * createDefaultBookForm and then overrides binding, text scale and line spacing. The default form
 * takes its main font from the font index saved in the settings and its bold font from the first
 * usable entry in the font list. Both font builders resolve a path the same way: asset fonts keep
 * their stored path, preinstalled fonts point into the expansion file directory, and downloaded
 * fonts point into the fonts directory.
 */
package jp.co.sydatra.base.ebook.annotation;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DownloadItem;
import jp.co.sydatra.base.ebook.util.FileDownloader;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBFont;

/**
 *　書籍表示設定ファクトリクラス
 */
public class BookFormFactory {
	
	/**
	 * デフォルト設定のBookFormを生成
	 * @return
	 */
	public static HBBookForm createDefaultBookForm() {
		final HBBookForm bookForm = new HBBookForm();
		bookForm.setBinding(0);
		bookForm.setTextScale(1.0f);
		bookForm.setBlankLevel(2);
		bookForm.setMainFont(createMainFont());
		bookForm.setBoldFont(createBoldFont());
		return bookForm;
	}

	/**
	 * フォント設定の生成
	 * @return
	 */
	public static HBFont createBoldFont() {

		HBFont hbfont = new HBFont();
		// Uses the first font in the list whose file is there (nothing sets the cached flag). If
		// none is, an HBFont with nothing set is returned.
		for (final DownloadItem fontItem : AppConfig.fontList) {

			// An entry is skipped only when it is neither cached nor reported available.
			if (!fontItem.isCached() && !FileDownloader.isAvailable(fontItem)){
				continue;
			}

			hbfont.setAssets(fontItem.isAssets());
			hbfont.setFamilyName(fontItem.getFamilyName());
			hbfont.setEncrypted(fontItem.isEncrypted());
			if (fontItem.isAssets()) {
				hbfont.setPath(fontItem.getPath());
			} else {
				// Any type other than DOWNLOAD is read from the expansion file, whose name depends
				// on whether the type is PREINSTALL_MINCHO.
				if (fontItem.getType() != DownloadItem.ContentType.DOWNLOAD) {
					File fontFile = new File(StoragePaths.getObbDir(), StoragePaths.getObbFileName(EbookApplication.getAppContext(),
							fontItem.getType() == DownloadItem.ContentType.PREINSTALL_MINCHO));
					hbfont.setPath(fontFile.getAbsolutePath());
				} else {
					File fontFile = new File(StoragePaths.getFontsDir(fontItem.isHidden()), fontItem.getPath());
					hbfont.setPath(fontFile.getAbsolutePath());
				}
			}
			return hbfont;
		}
		return hbfont;
	}

	/**
	 * フォント設定の生成
	 * @return
	 */
	public static HBFont createMainFont() {

		// The saved index must lie within AppConfig.fontList, since List.get throws otherwise;
		// unlike createBoldFont, no availability check is made.
		int fontIdx = AppSettings.getPageFontindex();
		DownloadItem fontItem = AppConfig.fontList.get(fontIdx);
		HBFont hbfont = new HBFont();

		hbfont.setAssets( fontItem.isAssets() );
		hbfont.setFamilyName( fontItem.getFamilyName() );
		hbfont.setEncrypted( fontItem.isEncrypted() );
		if (fontItem.isAssets()){
			hbfont.setPath( fontItem.getPath() );
		}else{
			if ( fontItem.getType() != DownloadItem.ContentType.DOWNLOAD) {
				File fontFile = new File(StoragePaths.getObbDir(), StoragePaths.getObbFileName(EbookApplication.getAppContext(), fontItem.getType() == DownloadItem.ContentType.PREINSTALL_MINCHO));
				hbfont.setPath(fontFile.getAbsolutePath());
			} else {
				File fontFile = new File(StoragePaths.getFontsDir(fontItem.isHidden()), fontItem.getPath());
				hbfont.setPath(fontFile.getAbsolutePath());
			}
		}

		return hbfont;
	}

	/**
	 * ReadingSettings設定値からBookForm生成
	 * @param readingSettings 読書設定
	 * @return
	 */
	public static HBBookForm createBookForm(ReadingSettings readingSettings) {
		HBBookForm bookForm = BookFormFactory.createDefaultBookForm();
		// A null readingSettings returns the defaults unchanged.
		if (readingSettings != null) {
			// Uses the book's own turning value when per-book binding is enabled, else the
			// app-wide binding.
			int binding = AppSettings.isPageEachBookBinding() ? readingSettings.getTurning() : AppSettings.getPageBinding();
			// 綴じ方向の設定値を HBBookForm の値に変換
			switch (binding) {
			case 0:
				bookForm.setBinding(0);
				break;
			case 1:
				bookForm.setBinding(2);
				break;
			case 2:
				bookForm.setBinding(1);
				break;
			}
			bookForm.setTextScale(AppSettings.isPageEachBookFontSize() ? (float) readingSettings.getFontSize() : AppSettings.getPageFontSize());
			// Line spacing always comes from the per-book settings, with no app-wide alternative.
			bookForm.setBlankLevel(readingSettings.getLineSpace());
		}
		return bookForm;
	}
}
