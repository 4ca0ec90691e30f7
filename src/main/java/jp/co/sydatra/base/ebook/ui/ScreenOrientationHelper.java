/*
 * Tracks orientation from the sensor. Each reading in degrees is compared with the orientation the
 * helper believes is current. When the device turns to within 10 degrees of an axis belonging to
 * the other orientation, it records the angle and reports the new orientation to its
 * OrientationListener. Primary means the orientation at display rotation 0; it defaults to
 * portrait and is learned on the first known reading. While locked, every crossing is reported
 * even though the configuration itself stays fixed.
 */
package jp.co.sydatra.base.ebook.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import jp.co.sydatra.base.ebook.util.ResourceUtils;

public class ScreenOrientationHelper extends OrientationEventListener {

    public interface OrientationListener {
        void onOrientationResolved(int orientation);
    }

    public boolean locked;
    public int savedOrientation;
    public int savedAngle;
    /**
     * Starts at 0, which equals Configuration.ORIENTATION_UNDEFINED, so the first usable reading
     * triggers initialization.
     */
    public int configOrientation;
    public int primaryOrientation;
    public int secondaryOrientation;

    public Display display;
    public OrientationListener listener;
    public int angle;

    public ScreenOrientationHelper(Activity activity) {
        super(activity);

        primaryOrientation = Configuration.ORIENTATION_PORTRAIT;
        secondaryOrientation = Configuration.ORIENTATION_LANDSCAPE;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        display = windowManager.getDefaultDisplay();

    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public int getAngle() {
        return angle;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN (-1) arrives when the device lies nearly flat. Such readings neither
        // initialize anything nor change anything.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        if (configOrientation == Configuration.ORIENTATION_UNDEFINED) {
            // initialization
            configOrientation = ResourceUtils.getResources2().getConfiguration().orientation;

            int rotation = display.getRotation();
            // If the display is at rotation 0 or 180 with a landscape configuration, or at 90 or
            // 270 with a portrait one, the device's natural orientation is landscape and the two
            // roles swap. Otherwise the portrait defaults stand.
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        primaryOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        secondaryOrientation = Configuration.ORIENTATION_PORTRAIT;
                    }
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        primaryOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        secondaryOrientation = Configuration.ORIENTATION_PORTRAIT;
                    }
                    break;
            }
        }

        if (configOrientation == secondaryOrientation) {
            // secondary -> primary
            if ((Math.abs(orientation) <= 10) || (Math.abs(orientation - 360) <= 10)) {
                angle = 0;
                updateOrientation(primaryOrientation);
            }
            // secondary -> primary, upside down
            else if (Math.abs(orientation - 180) <= 10) {
                angle = 180;
                updateOrientation(primaryOrientation);
            }
        } else if (configOrientation == primaryOrientation) {
            // primary -> secondary
            if (Math.abs(orientation - 90) <= 10) {
                angle = 90;
                updateOrientation(secondaryOrientation);
            }
            // primary -> secondary, reversed
            else if (Math.abs(orientation - 270) <= 10) {
                angle = 270;
                updateOrientation(secondaryOrientation);
            }
        }
    }

    public final void updateOrientation(int orientation) {
        // When unlocked and the stored orientation still equals the current configuration, nothing
        // is recorded or reported, though the caller has already set angle. When locked, the new
        // orientation is always stored and reported.
        if (!locked && configOrientation == ResourceUtils.getResources2().getConfiguration().orientation) {
            return;
        }

        configOrientation = orientation;
        if (listener != null) {
            listener.onOrientationResolved(orientation);
        }
    }

    public static void applyOrientationLock(Activity activity, boolean isLocked) {
        if (isLocked) {
            // 向きの指定を縦・横だけから、上下含めて.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                int rotation = manager.getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_90:
                        // 通常向き 横
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Surface.ROTATION_180:
                    case Surface.ROTATION_270:
                        // 通常向き 横 反転
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                }
            } else {
                // 通常向き 縦
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void lockOrientation(Activity activity, boolean on) {
        applyOrientationLock(activity, on);

        locked = on;
        savedOrientation = configOrientation;
        savedAngle = angle;
    }

    public int getSavedAngle() {
        return savedAngle;
    }
}
