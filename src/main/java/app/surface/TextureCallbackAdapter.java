/*
 * Maps TextureView events onto the holder. Availability becomes a created event followed by a
 * changed event, so a session exists as soon as the texture appears, and each size change rebuilds
 * the session.
 */
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class TextureCallbackAdapter implements TextureView.SurfaceTextureListener{
	public final HolderTextureView view;
	
	public TextureCallbackAdapter(HolderTextureView view) {
		this.view = view;
	}
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		view.holder.notifyCreated(surface);
		view.holder.notifyChanged(surface, 1, width, height);
	}
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		view.holder.notifyDestroyed(surface);
		// Returning true lets TextureView release the SurfaceTexture itself after this call.
		return true;
	}
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		view.holder.notifyChanged(surface, 1, width, height);
	}
	/**
	 * Per-frame updates raise no listener event.
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
}
