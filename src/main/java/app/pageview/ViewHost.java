/*
 * Common face of the surface- and texture-backed content views: getView gives the Android view to
 * add to a layout, isAccelerated reports which kind of render target a session gets, and
 * setListener installs the one ViewListener.
 */
package app.pageview;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import app.surface.SurfaceHolderHost;

public interface ViewHost
{
    View getView();

    boolean isAccelerated();

    void setListener(ViewListener listener);

    /**
     * Its boolean methods return true to consume the touch event or the drawing pass.
     */
    public interface ViewListener {
        boolean dispatchTouchEvent(MotionEvent e);

        boolean onTouchOverlay(MotionEvent e);

        boolean onDrawOverlay(Canvas canvas);

        void onSurfaceCreated(SurfaceHolderHost surfaceHolder);

        void onSurfaceChanged(SurfaceHolderHost surfaceHolder, int width, int height);

        void onSurfaceUpdated(SurfaceHolderHost surfaceHolder);

        void onSurfaceResized(SurfaceHolderHost surfaceHolder, int width, int height);

        void onSurfaceReleased(SurfaceHolderHost surfaceHolder);

        void onSurfaceDestroyed(SurfaceHolderHost surfaceHolder);
    }
}
