/*
 * Picks the RenderTarget implementation from the device's API level.
 */
package jp.co.sydatra.base.ebook.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class RenderTargetFactory {

    /**
     * API 19より新しい端末ではCanvasView、それ以外ではSurfaceCanvasViewを返す
     */
    @SuppressLint("NewApi")
    public static RenderTarget create(final Context context) {
        // KITKAT is API 19, so API 20 and above get CanvasView, which itself switches between
        // hardware and software layers at API 24.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return new CanvasView(context);
        } else {
            return new SurfaceCanvasView(context);
        }
    }

}
