/*
 * Forwards the three basic SurfaceHolder.Callback events to the view's holder unchanged. It is
 * used only when Callback2 cannot be loaded, so redraw requests go unreported.
 */
package app.surface;

import android.view.SurfaceHolder;

/**
 * SurfaceHolder.Callbackの通知をホルダへ中継する
 */
public class SurfaceCallbackAdapter implements SurfaceHolder.Callback {
	public final HolderSurfaceView view;
	
	public SurfaceCallbackAdapter(HolderSurfaceView view) {
		this.view = view;
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		view.holder.notifyChanged(holder, format, width, height);
	}
	public void surfaceCreated(SurfaceHolder holder) {
		view.holder.notifyCreated(holder);
	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		view.holder.notifyDestroyed(holder);
	}
	
}
