/*
 * Controls the system bars for the viewer and reports how much of the screen the bars and any
 * display cutout cover. Shared static flags choose the visibility bits, and applySystemUi sets
 * them on the decor view. When leaving fullscreen outside the suppressed and older-cutout cases,
 * applySystemUi also installs a SystemUiHideListener with a ShowOverlayTask, which the next
 * fullscreen call cancels. getSafeInsets measures insets without reading these flags.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import jp.co.sydatra.base.ebook.util.ScreenUtil;

public class FullscreenHelper {
    /**
     * When true, applySystemUi only sets the flags, which getSystemUiFlags then returns as 0, or
     * as 1024 on API 28+ with a cutout.
     */
    public static boolean sysUiSuppressed = true;
    public static boolean hasDisplayCutout;
    /**
     * Task handed to the latest SystemUiHideListener; a fullscreen call removes it from the decor
     * view's queue and clears it.
     */
    private static ShowOverlayTask pendingTask;

    public static void applySystemUi(Activity activity, boolean fullscreen) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // A new task is created on every call, but it is kept only in the non-fullscreen branch.
        ShowOverlayTask task = new ShowOverlayTask(activity);
        int flags = getSystemUiFlags(fullscreen);
        if (sysUiSuppressed) {
            if (Build.VERSION.SDK_INT >= 11) {
                decorView.setSystemUiVisibility(flags);
            }
        } else {
            // Devices with a cutout below API 28 get only the flags, which are 0 in this case, and
            // no listener.
            if (hasDisplayCutout && Build.VERSION.SDK_INT < 28) {
                if (Build.VERSION.SDK_INT >= 11) {
                    decorView.setSystemUiVisibility(flags);
                }
            } else if (fullscreen) {
                if (Build.VERSION.SDK_INT >= 11) {
                    // Detaches the listener and cancels any task left pending by an earlier
                    // non-fullscreen call.
                    decorView.setOnSystemUiVisibilityChangeListener(null);
                    decorView.setSystemUiVisibility(flags);
                    decorView.removeCallbacks(pendingTask);
                    pendingTask = null;
                }
            } else {
                if (Build.VERSION.SDK_INT >= 11) {
                    window.getDecorView()
                            .setSystemUiVisibility(flags);
                    pendingTask = task;
                    window.getDecorView()
                            .setOnSystemUiVisibilityChangeListener(new SystemUiHideListener(decorView, task));
                }
            }
        }
    }

    // Returns View.SYSTEM_UI_FLAG_* combinations depending on the mode and API level
    public static int getSystemUiFlags(boolean fullscreen) {
        // Trace: suppressed with a cutout on API 28+ gives 1024; otherwise, suppressed or a cutout
        // below API 28 gives 0; else fullscreen gives 1792 on API 19+ and 1280 before, and
        // non-fullscreen gives 3847 on API 19+ and 1285 before.
        if (!sysUiSuppressed || !hasDisplayCutout || Build.VERSION.SDK_INT < 28) {
            if (hasDisplayCutout && Build.VERSION.SDK_INT < 28 || sysUiSuppressed) {
                return 0;
            }
            if (fullscreen) {
                if (Build.VERSION.SDK_INT >= 19) {
                    return 1792;
                }
                return 1280;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                return 3847;
            }
            return 1285;
        }
        return 1024;
    }

    @SuppressLint("NewApi")
    public static Rect getSafeInsets(Activity activity) {
        // A null activity yields an all-zero Rect instead of throwing.
        if (activity == null) {
            return new Rect();
        }
        int statusBarHeight = ScreenUtil.getStatusBarHeight((Context) activity);
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        Point phySize = new Point(0, 0);
        Point usableSize = new Point(0, 0);
        display.getRealSize(phySize);
        display.getSize(usableSize);
        // Fallback insets are the gap between the physical and usable display sizes, e.g. a real
        // size of 1080x2340 against a usable 1080x2214 gives bottom 126 and right 0.
        int bottom = phySize.y - usableSize.y;
        int right = phySize.x - usableSize.x;
        if (Build.VERSION.SDK_INT >= 23) {
            WindowInsets windowInsets = activity.getWindow()
                    .getDecorView()
                    .getRootWindowInsets();
            // Root insets are null until the decor view is attached, and then the size-based
            // fallback below is used instead.
            if (windowInsets != null) {
                int top = windowInsets.getStableInsetTop();
                if (Build.VERSION.SDK_INT >= 28) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        // Top becomes the larger of the stable inset and the cutout's safe inset,
                        // e.g. 63 and 80 give 80.
                        if (top >= displayCutout.getSafeInsetTop()) {
                            top = windowInsets.getStableInsetTop();
                        } else {
                            top = displayCutout.getSafeInsetTop();
                        }
                    }
                }
                return new Rect(
                    windowInsets.getStableInsetLeft(),
                    top,
                    windowInsets.getStableInsetRight(),
                    windowInsets.getStableInsetBottom()
                );
            }
        }
        return new Rect(0, statusBarHeight, right, bottom);
    }
}
