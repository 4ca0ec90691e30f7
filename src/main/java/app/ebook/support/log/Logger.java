/*
 * Static logging front end over android.util.Log. Each method checks the shared enabled flag
 * first, so setting enabled to false silences all of them, and tag labels every entry. Formatting
 * failures in debug and logErrorWithMessage are caught and printed instead of being thrown to the
 * caller.
 */
package app.ebook.support.log;

import android.util.Log;

import jp.co.sydatra.annotation.proguard.AssumeNoSideEffects;

public class Logger {

	public static String tag = "HBVCore";

	public static boolean enabled = true;

	/**
	 * debug
	 * 
	 * デバッグ向けログ
	 * 
	 * @param format
	 *            format
	 * @param args
	 *            デバッグ表示文字列
	 */
	@AssumeNoSideEffects
	public static void debug(final String format, final Object... args) {
		if (enabled) {
			try {
				String message;
				// A null args array skips String.format, so a message containing % is logged as
				// given; for example, debug("100%", (Object[]) null) logs "100%".
				if (args != null) {
					message = String.format(format, args);
				} else {
					message = format;
				}
				Log.d(tag, message);
			} catch (Exception e) {
				// Reports the formatting failure through printStackTrace, which checks enabled
				// again.
				Logger.printStackTrace(e);
			}
		}
	}

	/**
	 * logError
	 * 
	 * エラーログ出力
	 */
	@AssumeNoSideEffects
	public static void logError(final Exception e) {
		if (enabled) {
			Log.e(tag, "", e);
		}
	}

	/**
	 * logErrorWithMessage
	 * 
	 * エラーログメッセージ出力
	 * 
	 * @param e
	 *            Exception エラー
	 * @param format
	 *            String
	 * @param args
	 *            Object[] デバッグ文字列
	 */
	@AssumeNoSideEffects
	public static void logErrorWithMessage(final Exception e,
			final String format, final Object... args) {
		if (enabled) {
			try {
				// A null format logs the exception with an empty message instead of passing null
				// to String.format.
				if (format != null) {
					Log.e(tag, String.format(format, args), e);
				} else {
					Log.e(tag, "", e);
				}
			} catch (Exception ex) {
				// Printed straight to standard error rather than through printStackTrace.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * isEnabled
	 * 
	 * デバッグON/OFF
	 */
	@AssumeNoSideEffects
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * printStackTrace
	 * 
	 * スタックトレースログ出力
	 * 
	 * @param e
	 *            Exception エラー
	 */
	@AssumeNoSideEffects
	public static void printStackTrace(final Throwable e) {
		if (enabled) {
			e.printStackTrace();
		}
	}
}
