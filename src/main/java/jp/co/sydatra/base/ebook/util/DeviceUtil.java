package jp.co.sydatra.base.ebook.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StatFs;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Facts about the device: tablet or phone, screen size, OS and model, GL ES 2 support and free
 * storage.
 */
public class DeviceUtil {
    /**
     * A smallest width of 600dp or more is a tablet.
     */
    public static boolean isTablet() {
        return EbookApplication.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isXLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * The device header value: "androidtab" on a tablet, else "android".
     */
    public static String getDeviceType() {
        return isTablet() ? "androidtab" : "android";
    }

    public static String getPlatformName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean supportsGlEs2(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public static void tintStatusBar(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Free bytes where books are stored.
     */
    public static Long getAvailableStorage() {
        StatFs stat = new StatFs(StoragePaths.getStorageDir().getPath());
        return stat.getAvailableBytes();
    }
}
