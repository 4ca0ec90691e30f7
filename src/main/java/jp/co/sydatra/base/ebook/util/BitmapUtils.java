/*
 * Loads an image from a file or a resource as a thumbnail of a given height. Each decode first
 * reads only the bounds and derives a subsampling factor from them. It then decodes the reduced
 * bitmap and rescales it to the exact height, keeping the aspect ratio and recycling the
 * intermediate bitmap.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/** ファイルから画像をロードしてサムネイル化する*/
	public static Bitmap decodeSampledFile(String filePath, int Size) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Width that keeps the source aspect ratio at the requested height; e.g. a 3000x2000 image
		// with Size 200 gives round(200*3000/2000)=300.
		final int reqWidth = Math.round((float) Size * options.outWidth / options.outHeight);
		final int reqHeight = Size;

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Must be reset so the second decode returns pixels instead of only filling in the bounds
		// again.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		return createScaledThumbnail(bitmap, Size);
	}

	/** リソースから画像をロードしてサムネイル化する*/
	public static Bitmap decodeSampledResource(int id, int Size) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(ResourceUtils.getResources2(), id, options);

		final int reqWidth = Math.round((float) Size * options.outWidth / options.outHeight);
		final int reqHeight = Size;

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(ResourceUtils.getResources2(), id, options);

		return createScaledThumbnail(bitmap, Size);
	}

	/** 画像を縮小加工して表示するための準備 */
	public static Bitmap createScaledThumbnail(Bitmap bitmap, int height) {
		if (bitmap == null) {
			HyBookLogger.logDebug(BitmapUtils.class, "createScaledThumbnail: original is null.");
			return null;
		}
		// A zero height would ask for a zero-sized bitmap, which createScaledBitmap rejects with
		// an exception, so null is returned instead.
		if (height == 0) return null;
		final float reqHeightF = height;
		// Width keeps the aspect ratio; e.g. an 800x600 bitmap at height 150 gives
		// round(800*150/600)=200, while a very tall, narrow bitmap can round to 0, which the next
		// check catches.
		final int reqWidth = Math.round(bitmap.getWidth() * reqHeightF / bitmap.getHeight());
		final int reqHeight = Math.round(reqHeightF);
		if (reqWidth == 0 || reqHeight == 0) {
			HyBookLogger.logDebug(BitmapUtils.class, "createScaledThumbnail failed: %d %d", reqWidth,
					reqHeight);
			return null;
		}
		final Bitmap result = Bitmap.createScaledBitmap(
				bitmap,
				reqWidth,
				reqHeight,
				true);
		// createScaledBitmap can hand back the same bitmap when no scaling is needed, so only a
		// distinct source is recycled and the returned bitmap stays usable; the input bitmap is
		// owned by this method from here on.
		if (result != bitmap) {
			if (bitmap != null) bitmap.recycle();
		}
		return result;
	}

	/** 縮小率(inSampleSize)を求める */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Downsamples only when the image exceeds the requested box on either side; otherwise 1
		// keeps full resolution.
		if (height > reqHeight || width > reqWidth) {

			// Uses the ratio of the shorter side; e.g. a 4000x3000 image with reqWidth 400 and
			// reqHeight 300 gives round(3000/300)=10.
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
}
