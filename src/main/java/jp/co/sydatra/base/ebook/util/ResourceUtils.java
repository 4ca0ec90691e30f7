/*
 * Gives access to the application's Resources and turns numeric error codes into string resources
 * named "errorcode_" plus the code, shown as short toasts.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.res.Resources;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;

public class ResourceUtils {

	public static Resources getResources2() {
		return EbookApplication.getAppContext().getResources();
	}

	/**
	 * トースト表示を行う
	 */
	public static boolean showErrorToast(int ec) {
		// When no message exists for the code nothing is shown and false is returned.
		String message = getErrorMessage(ec);
		if (message != null) {
			Toast.makeText(EbookApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * エラーメッセージを取得する。
	 */
	public static String getErrorMessage(int ec) {
		String message = null;
		Resources resource = getResources2();
		final String errorcode = new StringBuffer("errorcode_").append(ec).toString();
		final String packageStr = EbookApplication.getAppContext().getPackageName();
		// Code 404 looks up errorcode_404 in the app package; getIdentifier gives 0 when no such
		// resource exists, and an empty string is treated like a missing one.
		final int id = resource.getIdentifier(errorcode, "string", packageStr);
		if (id != 0) {
			message = resource.getString(id);
			if (message == null || message.length() <= 0) {
				message = null;
			}
		}
		return message;
	}

}
