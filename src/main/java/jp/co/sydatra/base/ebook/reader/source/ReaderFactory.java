/*
 * Picks a reader for a book path from its extension and the formats AppConfig enables. It checks
 * the formats in a fixed order and returns the first that applies, or null if none does. The temp
 * directory is created first if it does not exist.
 */
package jp.co.sydatra.base.ebook.reader.source;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Locale;

import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.common.reader.HBZipReader;

public class ReaderFactory {
    /**
     * 指定したパスのファイルを開きHBReaderのインスタンスを取得します．<br>
     *
     * @param context
     *            Context オブジェクト
     * @param path
     *            パス
     * @param tempPath
     *            一時保存用のパス
     * @return 開いているファイルに対する HBReader のインスタンス
     * @throws HBReaderException
     */
    public static HBReader open(Context context, String path, String tempPath, boolean fromSdCard) throws HBReader.HBReaderException {
        File tempDirectory = new File(tempPath);
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }

		//
		// EPUB
		//
		if ((AppConfig.epubTextEnabled || AppConfig.epubComicEnabled || AppConfig.omfEnabled) && path.matches("(?i).+\\.(EPUB)$")) {
			return new HBZipReader(path, tempPath);
		}

		//
		// AOZORA-ZIP
		//
        if (AppConfig.aozoraEnabled && path.matches("(?i).+\\.(ZIP)$")) {
            // A .zip becomes a text reader only if some entry ends in .txt. Otherwise the
            // image-zip check below can take the same path, so the order of these two branches
            // decides which reader a .zip gets.
            HBReader reader = new HBZipReader(path, tempPath);
            List<String> entries = reader.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                String entry = entries.get(i).toLowerCase();
                if (entry.endsWith(".txt")) {
                    return reader;
                }
            }
        }

		//
		// HBC
		//
		if (AppConfig.hycEnabled && path.matches("(?i).+\\.(HBC)$")) {
			return new ZipBook(path, tempPath);
		}

		//
		// IMAGE-ZIP
		//
		if (AppConfig.imageEnabled && path.matches("(?i).+\\.(ZIP)$")) {
			return new ZipBook(path, tempPath);
		}

		//
		// .book
		//
        if (AppConfig.renriroEnabled && path.matches("(?i).+\\.(BOOK)$")) {
            return new SingleFileReader(path, tempPath);
        }

        // ZBF
        if (AppConfig.xmdfEnabled && path.matches("(?i).+\\.(ZBF)$")) {
            return new SingleFileReader(path, tempPath);
        }

        // PDF
        if (AppConfig.pdfEnabled && path.matches("(?i).+\\.(PDF)$")) {
            return new SingleFileReader(path, tempPath);
        }

		//
		// その他
		//
		if (path.matches(ReaderFactory.getExtensionPattern())) {
			// Files with the configured extension are parsed natively, with the key fetched in the
			// background, when they come from the SD card. Otherwise they open as a licensed
			// archive that gets its key up front.
			if (fromSdCard) {
                return new NativeBookReader(path, tempPath);
			} else {
				return new LicensedArchiveReader(path, tempPath);
			}
		}
		return null;
    }

	/**
	 * Builds a case-insensitive whole-name pattern. With extension "abc" it matches "x.abc" or
	 * "X.ABC", but not a bare ".abc", since .+ needs at least one character.
	 */
	public static String getExtensionPattern() {
		return "(?i).+\\.(" + AppConfig.extension.toUpperCase(Locale.ROOT) + ")$";
	}
}
