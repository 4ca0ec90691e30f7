/*
 * Does the same forwarding as SurfaceCallbackAdapter and also forwards surfaceRedrawNeeded.
 * Because the class depends on Callback2, creating it is the step the view guards against
 * NoClassDefFoundError.
 */
package app.surface;

import android.view.SurfaceHolder;

/**
 * API Level 9の Callback2インターフェイスを実装し、
 * surfaceRedrawNeededもホルダへ中継する
 * Callback2が無い環境では SurfaceCallbackAdapterが使われる
 */
public class SurfaceCallbackV2Adapter implements SurfaceHolder.Callback2 {
	public final HolderSurfaceView view;
	
	public SurfaceCallbackV2Adapter(HolderSurfaceView view) {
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
	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
		// Listeners receive this as onRedrawNeeded; the session is left untouched.
		view.holder.notifyRedrawNeeded(holder);
	}
}
