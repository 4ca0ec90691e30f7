/*
 * Process-wide static helpers. init stores the application context that the density, resource and
 * screen-size lookups read, while the main-thread handler and a single-thread executor are created
 * on first request and reused. The rest are stateless utilities for bitmap creation, dp-to-pixel
 * conversion and field-by-field equality of font and book-form objects.
 */
package app.ebook.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.ebook.support.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBFont;

public class AppEnvironment {

	public static Context appContext;
	public static Handler mainHandler;
	public static ExecutorService executor;

	/**
	 * Keeps the application context, not the given one; null leaves any earlier value. getDensity
	 * and getScreenSizeClass dereference it unchecked, so init must run first.
	 */
	public static void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static float getDensity() {
		return appContext.getResources().getDisplayMetrics().density;
	}

	public static Handler getMainHandler() {
		if (mainHandler != null) {
			return mainHandler;
		}
		mainHandler = new Handler(Looper.getMainLooper());
		return mainHandler;
	}

	public static ExecutorService getExecutor() {
		if (executor != null) {
			return executor;
		}
		executor = Executors.newSingleThreadScheduledExecutor();
		return executor;
	}

	public static Resources getResources() {
		if (appContext != null) {
			return appContext.getResources();
		}
		return null;
	}

	/**
	 * The low four bits of screenLayout hold the platform's screen-size class.
	 */
	public static int getScreenSizeClass() {
		return appContext.getResources().getConfiguration().screenLayout & 0x0F;
	}

	public static Bitmap.Config getBitmapConfig() {
		if (Build.VERSION.SDK_INT < 14) {
			return Bitmap.Config.RGB_565;
		}
		return Bitmap.Config.ARGB_8888;
	}

	/**
	 * Three attempts catch OutOfMemoryError and collect garbage before retrying; the fourth call
	 * after the loop lets the error propagate.
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		int attempts = 0;
		while (attempts < 3) {
			try {
				return Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError oom) {
				System.gc();
				System.runFinalization();
				System.gc();
				Logger.debug("createBitmap : OOM and retry " + width + " * " + height);
				attempts++;
			}
		}
		return Bitmap.createBitmap(width, height, config);
	}

	/**
	 * The added 0.5 makes a later int cast round to nearest: density 1.5 and 3 dp give 5.0.
	 */
	public static float dpToPx(float dp) {
		return (getDensity() * dp) + 0.5f;
	}

	public static boolean isSameFont(HBFont a, HBFont b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.isAssets() != b.isAssets()) {
			return false;
		}
		return a.getPath().contentEquals(b.getPath());
	}

	/**
	 * Compares layout type, binding, blank level and text scale, then both fonts through
	 * isSameFont.
	 */
	public static boolean isSameBookForm(HBBookForm a, HBBookForm b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.getLayoutType() != b.getLayoutType()) {
			return false;
		}
		if (a.getBinding() != b.getBinding()) {
			return false;
		}
		if (a.getBlankLevel() != b.getBlankLevel()) {
			return false;
		}
		if (a.getTextScale() != b.getTextScale()) {
			return false;
		}
		if (!isSameFont(a.getMainFont(), b.getMainFont())) {
			return false;
		}
		return isSameFont(a.getBoldFont(), b.getBoldFont());
	}
}
