package app.ebook.kit.core.reader.log;

import android.util.Log;

/**
 * Logs the reader's caught errors, with an optional message, under one tag.
 */
public final class ErrorLogger {
    private static final String TAG = "Reader";

    private ErrorLogger() {
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void logErrorWithMessage(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
