/*
 * Stores the last start screen mode in AppSettings by enum name and reads it back.
 */
package jp.co.sydatra.base.ebook.startscreen;

import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ScreenTypePrefs {

	public enum ScreenMode {
		LIBRARY, STORE, VIEWER, RECOMMEND
	}

	public static void setScreenType(final ScreenMode type) {
		AppSettings.setLastMode(type.name());
	}

	public static ScreenMode getScreenType() {
		final String screenStr = AppSettings.getLastMode();
		// An empty stored value or a disabled store link yields LIBRARY. Otherwise valueOf throws
		// IllegalArgumentException if the stored text is not a mode name.
		if (screenStr.equals("") || !AppConfig.storeLink) {
			return ScreenMode.LIBRARY;
		}
		return ScreenMode.valueOf(screenStr);
	}
}
