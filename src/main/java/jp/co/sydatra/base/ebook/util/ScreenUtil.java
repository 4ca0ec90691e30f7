/*
 * Computes screen measurements for Android: status bar height, the real display size, and the size
 * usable by an app. getStatusBarHeight takes the pixel height from the system dimension and
 * returns 0 when hasStatusBar says no bar is shown by API level and screen size.
 * getUsableScreenSize uses getRealScreenSize only to pick the orientation.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;

public class ScreenUtil {

    static public int getStatusBarHeight(Context context) {
        int height = 0;
        // Uses the system dimension when it exists, otherwise 25dp.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (0 < resourceId) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            height = DisplayUtils.dpToPxRounded(25.0F);
        }

        // The height is looked up first and then dropped to 0 when no status bar is assumed.
        return hasStatusBar(context) ? height : 0;
    }

    static public boolean hasStatusBar(Context context) {
        // Below API 11: true. API 11 to 13: false. API 14 to 16: false on xlarge screens.
        // Otherwise true.
        if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
            return true;
        }
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT && Build.VERSION_CODES.HONEYCOMB_MR2 >= Build.VERSION.SDK_INT) {
            return false;
        }
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT && Build.VERSION_CODES.JELLY_BEAN >= Build.VERSION.SDK_INT) {
            return DeviceUtil.isXLargeScreen(context) ? false : true;
        }

        return true;
    }


    public static Point getRealScreenSize(Activity act) {
        Point size = new Point(0, 0);
        // getRealSize exists from API 17 on; a null activity or an older device leaves the point
        // at 0x0.
        if (null != act && Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            act.getWindowManager().getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    static public Point getUsableScreenSize(Activity act) {
        Point minSize = new Point(0, 0);
        Point maxSize = new Point(0, 0);
        if (null == act) {
            return minSize;
        }
        // minSize and maxSize receive the smallest and largest width and height the display offers
        // across rotations.
        act.getWindowManager().getDefaultDisplay().getCurrentSizeRange(minSize, maxSize);
        Point realSize = getRealScreenSize(act);
        // Below API 17 the real size is 0x0, which counts as landscape. Portrait pairs the minimum
        // width with the maximum height.
        boolean portrait = realSize.x < realSize.y;
        if (portrait) {
            // Example: a real size of 1080x1920 is portrait, so the result uses the smallest width
            // and the largest height.
            return new Point(minSize.x, maxSize.y);
        } else {
            return new Point(maxSize.x, minSize.y);
        }
    }
}
