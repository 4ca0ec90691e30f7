/*
 * Keeps at most one toast showing. Each showToast cancels and forgets the previous toast, then
 * creates and shows a new one with the application context and stores it in the shared static
 * field.
 */
package jp.co.sydatra.base.ebook.util;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;

public class ToastUtil {
	public static Toast currentToast = null;
	
	public static Toast showToast(int stringId, int duration) {
		cancelToast();
		currentToast = Toast.makeText(EbookApplication.getAppContext(), stringId, duration);
		currentToast.show();
		return currentToast;
	}
	
	public static Toast showToast(String msg, int duration) {
		cancelToast();
		currentToast = Toast.makeText(EbookApplication.getAppContext(), msg, duration);
		currentToast.show();
		return currentToast;
	}
	
	public static void cancelToast() {
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = null;
	}
}
