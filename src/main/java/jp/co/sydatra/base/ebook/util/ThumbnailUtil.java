/*
 * Produces book thumbnails as JPEG files. createCoverBitmap renders a randomly tinted banner
 * carrying the title and author. saveThumbnailToDb uses that banner for text-format zip books and
 * a cover rendered from the book otherwise; it writes the result under thumbnail directory 1 and
 * records the path and size through NativeMethod4Common. loadThumbnail serves per-mode library
 * thumbnails from a per-book cache directory and regenerates them when the cached size does not
 * match. Bitmaps created only for saving are recycled here, while the load methods hand their
 * bitmaps to the caller.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.task.ThumbnailDeviceType;
import jp.co.sydatra.base.ebook.reader.source.ReaderFactory;
import jp.co.sydatra.ebook.core.common.HBBibliography;
import jp.co.sydatra.ebook.core.common.HBBookInformation;
import jp.co.sydatra.ebook.core.common.HBBookInformationFactory;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

public class ThumbnailUtil {

	public static enum ViewMode {
		FOR_BIAXIAL, FOR_GRID, FOR_LIST
	}

	/**
	 * Returns the absolute path of the JPEG written at quality 100, or an empty string when
	 * opening or writing throws. The bitmap is recycled even on failure, and the path is set only
	 * after the stream closes without error.
	 */
	public String saveCoverImage(int bookID, String title, String author) {
		String savePath = "";

		try {
			// カバー画像とテキストから表紙作成
			Bitmap coverBitmap = this.createCoverBitmap(title, author);

			// ファイル名作成
			String fileName = StoragePaths.generateUniqueName(".jpg");
			File saveFile = new File(StoragePaths.getThumbnailDir(1), fileName);

			// 出力ファイルに書き込み
			String filePath = saveFile.getAbsolutePath();
			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				coverBitmap.recycle();
				fos.close();
			}
			savePath = filePath;
		} catch (FileNotFoundException e) {
			HyBookLogger.logError(ThumbnailUtil.class, e);
		} catch (IOException e) {
			HyBookLogger.logError(ThumbnailUtil.class, e);
		}

		return savePath;
	}

	/**
	 * 表紙生成
	 */
	public Bitmap createCoverBitmap(String title, String author) {
		BannerRenderer coverCreator = new BannerRenderer(EbookApplication.getAppContext());

		// バナー背景色決定
		final int[] colorSet = { 0x99cc0000, 0x99cccc00, 0x9900cc00, 0x990000cc, 0x99cc00cc };
		// Picks one of five ARGB tints, each with alpha 0x99, at random, so two calls for the same
		// book can give different colours.
		Random rand = new Random();
		int idx = rand.nextInt(colorSet.length);
		coverCreator.setBitmapTint(colorSet[idx]);
		// 文字色設定
		coverCreator.setTitleColor(0xFF444444);
		coverCreator.setSubtitleColor(0xFF444444);
		// バナー表示高さ
		int height = Math.round((DisplayUtils.getSmallDensity() * 200.0f) * 2.0f);
		// The banner height is round(smallDensity * 400); for a small density of 2.0 that is 800
		// pixels.
		coverCreator.setTargetHeight(height);
		// バナー作成
		return coverCreator.render(DrawableIds.cover_template, title, author);
	}

	/**
	 * ファイルからイメージのサイズを取得します.<br>
	 * ファイルパスは<b>絶対パス</b>で指定してください.
	 *
	 * @param bgPath_ bgPath
	 * @return Point
	 */
	public static Point getImageSize(String bgPath_) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // サイズだけ取得

		// With inJustDecodeBounds set, no pixels are allocated. Only outWidth and outHeight are
		// filled, and both are -1 when the file cannot be decoded.
		BitmapFactory.decodeFile(bgPath_, options);
		int w = options.outWidth;
		int h = options.outHeight;

		return new Point(w, h);
	}

	/**
	 * DBにサムネイルを保存する
	 *
	 * @param bookId bookId
	 * @param zipFilePath zipFilePath
	 * @return true：成功、false：失敗
	 */
	public static boolean saveThumbnailToDb(int bookId, String zipFilePath) {
		boolean result = false;

		// 書影サイズ
		int thumbnailWidth = (int) (DisplayUtils.getSmallDensity() * 200.0f * 2.0f);

		// カバー画像取得
		HBBibliography bibliography = loadBibliography(zipFilePath);
		Bitmap coverBitmap = null;
		// Only a .zip whose bibliography reports the format "Text" gets the generated title/author
		// cover. Every other book, including one whose bibliography could not be read, is rendered
		// at twice the thumbnail width; a small density of 2.0 gives width 800, so it is rendered
		// at 1600.
		if (zipFilePath.endsWith(".zip") && bibliography != null && bibliography.getBookFormat().equals("Text")) {
			coverBitmap = new ThumbnailUtil().createCoverBitmap(bibliography.getTitle(), bibliography.getAuthor());
		} else {
			coverBitmap = loadCoverThumbnail(zipFilePath, thumbnailWidth * 2);
		}

		if (coverBitmap != null)
		{
			try {

				// ファイル名作成
				String fileName = StoragePaths.generateUniqueName(".jpg");
				File saveFile = new File(StoragePaths.getThumbnailDir(1), fileName);

				// 出力ファイルに書き込み
				String savePath = saveFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(savePath);
				try {

				if (AppConfig.limitThumbnailSize > 0) {
					// サムネイルサイズ制限あり
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					int original_size = bos.size();
					// The bitmap is first compressed at quality 100 into memory only to measure
					// it. For example, a limit of 50,000 with a measured 200,000 bytes gives
					// 50000*100/200000 = 25, while a size at or under the limit gives 100. The int
					// division rounds down, so very large images can get quality 0.
					int quality = Math.min((int) AppConfig.limitThumbnailSize * 100 / original_size, 100);
					bos.close();

					coverBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				} else {
					// サムネイルサイズ制限なし
					coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}

				fos.flush();
				} finally {
					fos.close();
				}

				// DB更新
				int height = coverBitmap.getHeight();
				int width = coverBitmap.getWidth();
				// Height and width are read before the finally block recycles the bitmap. The
				// result is whatever updateThumbnail returns, and it stays false if the file could
				// not be written.
				result = NativeMethod4Common.instance.updateThumbnail(bookId, savePath, ThumbnailDeviceType.THUMBNAIL_DEVICE_ORIGINAL.getValue(), height, width, true, null);
			} catch (FileNotFoundException e) {
				HyBookLogger.logError(ThumbnailUtil.class, e);
			} catch (IOException e) {
				HyBookLogger.logError(ThumbnailUtil.class, e);
			} finally {
				coverBitmap.recycle();
			}
		}

		return result;
	}

	/**
	 * 書誌情報を取得する
	 *
	 * @param bookPath bookPath
	 * @return HBBibliography
	 */
	public static HBBibliography loadBibliography(String bookPath) {
		// Opens the book with a reader that uses the temp directory and returns its bibliography.
		// Returns null when the reader throws HBReaderException.
		HBBibliography biblio = null;

		Context context = EbookApplication.getAppContext();
		try {
			HBReader reader = ReaderFactory.open(context, bookPath, StoragePaths.getTempDir().getAbsolutePath(), false);
			HBBookInformation info = HBBookInformationFactory.createBookInformation(context, reader, null);
			biblio = info.getBibliography();
		} catch (HBReader.HBReaderException e) {
			HyBookLogger.logError(Debug.class, e);
		}
		return biblio;
	}

	/**
	 * カバー画像（サムネイルサイズ）を取得する
	 *
	 * @param bookPath bookPath
	 * @param thumbnailWidth thumbnailWidth
	 * @return Bitmap
	 */
	public static Bitmap loadCoverThumbnail(String bookPath, int thumbnailWidth) {
		Context context = EbookApplication.getAppContext();
		HBBookInformation info = null;
		Bitmap bitmap = null;
		try {
			HBReader reader = ReaderFactory.open(context, bookPath, StoragePaths.getTempDir().getAbsolutePath(), false);
			// The latch is handed to the ThumbnailLatchListener. After execute(), the wait lasts
			// at most 4,000 ms, and getBitmap is then read whether or not the latch was counted
			// down.
			CountDownLatch latch = new CountDownLatch(1);
			info = HBBookInformationFactory.createBookInformation(context, reader, new ThumbnailLatchListener(latch));

			HBPageThumbnail thumbnail = info.createCoverThumbnail(thumbnailWidth);
			if (thumbnail != null) {
				thumbnail.execute();
				latch.await(4 * 1000, TimeUnit.MILLISECONDS);
				bitmap = thumbnail.getBitmap();
			}
		} catch (HBReader.HBReaderException e) {
			HyBookLogger.logError(ThumbnailUtil.class, e);
		} catch (InterruptedException e) {
			HyBookLogger.logError(ThumbnailUtil.class, e);
		} finally {
			// Book information is released whenever it was created, including after an interrupted
			// wait. The method returns null on a reader error, a missing cover thumbnail or an
			// interruption.
			if (info != null) {
				info.release();
			}
		}
		return bitmap;
	}

	/**
	 * ライブラリー用サムネイルを取得する
	 *
	 * @param filePath filePath
	 * @param mode mode
	 * @param thumbnailWidth thumbnailWidth
	 * @return Bitmap
	 */
	public static Bitmap loadThumbnail(String filePath, int pageIndex, ViewMode mode, int thumbnailWidth) {
		File srcFile = getThumbnailDir(filePath);
		File srcThumbnail = null;

		// Each mode is a fixed file name inside the book's cache directory. For example, FOR_GRID
		// for /x/book.zip uses the file grid under the book directory inside thumbnail directory
		// 9.
		switch (mode) {
		case FOR_BIAXIAL:
			srcThumbnail = new File(srcFile, "biaxial");
			break;
		case FOR_GRID:
			srcThumbnail = new File(srcFile, "grid");
			break;
		case FOR_LIST:
			srcThumbnail = new File(srcFile, "list");
			break;
		default:
			return null;
		}

		// サムネイルが存在するかどうかを確認
		if (srcThumbnail.exists() && getImageSize(srcThumbnail.getAbsolutePath()).y == thumbnailWidth) {
			// The cached file is reused only when it exists and its decoded height (Point.y)
			// equals thumbnailWidth. Otherwise, including an undecodable file whose height reads
			// -1, it is rebuilt from filePath and overwritten.
			return BitmapFactory.decodeFile(srcThumbnail.getAbsolutePath());
		} else {
			return createAndSaveThumbnail(filePath, srcThumbnail.getAbsolutePath(), thumbnailWidth);
		}
	}

	/**
	 * パスからディレクトリと拡張子を除いたファイル名を取得する
	 *
	 * @param filePath filePath
	 * @return ファイル名（取得できない場合は null）
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		if (filePath != null && filePath.length() != 0) {
			// For example, "/a/b/book.zip" gives end 9 (the last dot) and start 5, so the result
			// is "book". A path with no dot, or whose last dot lies before the last slash, yields
			// null.
			int end = Math.min(filePath.lastIndexOf('.'), filePath.length() - 1);
			int start = filePath.lastIndexOf('/') + 1;
			if (start >= end) {
				return null;
			}
			return filePath.substring(start, end);
		}
		return null;
	}

	public static File getThumbnailDir(String filePath_) {
		String fname = getFileNameWithoutExtension(filePath_);
		if (fname == null) {
			// Falls back to the whole last path segment when no extension can be stripped; the
			// directory is created on first use.
			fname = new File(filePath_).getName();
		}
		File dir = new File(StoragePaths.getThumbnailDir(9), fname);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * ライブラリー用サムネイルを作成して保存する
	 *
	 * @param src src
	 * @param dest dest
	 * @param thumbnailWidth thumbnailWidth
	 * @return Bitmap
	 */
	public static Bitmap createAndSaveThumbnail(String src, String dest, int thumbnailWidth) {
		// Returns the decoded bitmap even if writing dest failed, because that error is only
		// logged. Returns null when src cannot be decoded, and in that case nothing is written.
		Bitmap nailBmp = BitmapUtils.decodeSampledFile(src, thumbnailWidth);
		if (nailBmp != null) {
			try {
				FileOutputStream fos = new FileOutputStream(dest);
				try {
					nailBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				HyBookLogger.logError(ThumbnailUtil.class, e);
			} catch (IOException e) {
				HyBookLogger.logError(ThumbnailUtil.class, e);
			}
		}
		return nailBmp;
	}

}
