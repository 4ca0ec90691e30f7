/*
 * Reads display metrics from the application context to convert dp to pixels, report plain and
 * reduced densities, detect night mode and measure the screen's short side. getMinScreenSize
 * stores each measured value in AppSettings so a later call without a Context can still return it.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import jp.co.sydatra.base.ebook.EbookApplication;

public class DisplayUtils {

    /**
     * 標準密度の60%にあたる値を取得する。
     */
    public static final float getSmallDensity() {
        // Density 2.0 gives 1.2; getSmallScaledDensity applies the same 0.6 factor to the font
        // scaled density.
        return getDensity() * 0.6f;
    }

    public static final float getSmallScaledDensity() {
        return getScaledDensity() * 0.6f;
    }

    public static final float getDensity() {
        return EbookApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static final float getScaledDensity() {
        DisplayMetrics displaymetrics = EbookApplication.getAppContext().getResources()
                .getDisplayMetrics();
        return displaymetrics.scaledDensity;
    }

    public static final float dpToPx(final float dp) {
        // At density 2.0, 16 dp becomes 32.0 px.
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ResourceUtils
                .getResources2().getDisplayMetrics());
        return px;
    }

    public static final int dpToPxRounded(final float dp) {
        // Math.round rounds to the nearest int with halves going up, so 10.5 px becomes 11.
        return Math.round(dpToPx(dp));
    }

    public static boolean isNightMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Only the night bits of uiMode are compared; an undefined night mode falls through to
        // false, the same as night mode off.
        int modeType = config.uiMode & (Configuration.UI_MODE_NIGHT_MASK);
        if (modeType == Configuration.UI_MODE_NIGHT_NO) {
            return false;
        } else if (modeType == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }

        return false;
    }

    @SuppressLint("NewApi")
    /**
     * 画面の短辺の長さ（px）を取得する。
     * contextがnullの場合は保存済みの値を返す。
     */
    public static int getMinScreenSize(Context context) {
        // Without a Context the value saved by the last call that had one is returned, so the
        // result depends on such an earlier call.
        if (context == null) {
            return AppSettings.getMinimumDisplayWidth();
        }
        int width = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point pointSize = new Point();
        display.getSize(pointSize);
        // getSize reports the current orientation, so the smaller side is taken: 1080×1920 and
        // 1920×1080 both give 1080.
        int tmp1 = pointSize.x;
        int tmp2 = pointSize.y;

        if (tmp1 < tmp2) {
            width = tmp1;
        } else {
            width = tmp2;
        }

        AppSettings.setMinimumDisplayWidth(width);

        return width;
    }
}
