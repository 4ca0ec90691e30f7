/*
 * Pairs a GL texture with a SurfaceTexture that feeds it and an EglWindow over that
 * SurfaceTexture, so content rendered into the window can be sampled as an external texture.
 * ensureAllocated rebuilds all three when the context group or the size changes. Both it and
 * release detach the old resources under the lock and release the texture and window after leaving
 * it. drawWith lends the window to a caller's drawing action.
 */
package app.gl.resource.object;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;

import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;
import app.gl.resource.SharedContextRef.ResourceHandle;
import app.gl.resource.SharedContextRef.TextureHandle;

@TargetApi(15)
public class SurfaceTextureObject {
	public TextureHandle texture;
	public int width;
	public int height;
	public SurfaceTexture surfaceTexture;
	public EglWindow surfaceWrapper;
	
	public int getId() {
		synchronized (this) {
			return texture.getId();
		}
	}
	
	public int getTarget() {
		synchronized (this) {
			// This is the external OES target, because a SurfaceTexture's image can only be
			// sampled as an external texture.
			return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		}
	}
	
	public void release() {
		ResourceHandle texture = null;
		EglWindow surface = null;
		try {
			synchronized (this) {
				texture = this.texture;
				this.texture = null;
				if (surfaceTexture != null) {
					surfaceTexture.release();
				}
				this.surfaceTexture = null;
				surface = this.surfaceWrapper;
				this.surfaceWrapper = null;
			}
		} finally {
			if (texture != null) {
				texture.release();
			}
			if (surface != null) {
				surface.release();
				surface = null;
			}
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		this.release();
		super.finalize();
	}
	
	/**
	 * clearCurrent runs in finally, so the window stops being current even when the action throws.
	 * ensureAllocated must have set surfaceWrapper first.
	 */
	public void drawWith(EglWindow.SurfaceAction action) {
		synchronized (this) {
			surfaceWrapper.swapBuffers();
			try {
				surfaceWrapper.useSurface(action);
			} finally {
				surfaceWrapper.clearCurrent();
			}
		}
	}
	
	public boolean ensureAllocated(SharedContextRef handles, int width, int height) {
		ResourceHandle lastTexture = null;
		EglWindow surfaceWrapper = null;
		
		try {
			synchronized (this) {
				// Example: a call with 640x480 after an earlier 640x480 allocation in the same
				// context group returns false and keeps everything, while 640x360 rebuilds.
				if (texture != null && texture.sharesWith(handles) && this.width == width && this.height == height) {
					return false;
				}
				
				// Allocate new texture and surface texture.
				final TextureHandle newTexture = handles.newTexture();
				SurfaceTexture surface = new SurfaceTexture(newTexture.getId());
				// Sets the buffer size the producer side receives, matching the width and height
				// recorded below.
				surface.setDefaultBufferSize(width, height);
				boolean created = false;
				EglWindow newSurfaceWrapper;
				// If creating the window throws, the new SurfaceTexture and texture are released
				// here and the old resources stay in place.
				try {
					newSurfaceWrapper = handles.createEglWindow(surface);
					created = true;
				} finally {
					if (!created) {
						surface.release();
						newTexture.release();
					}
				}
				
				// Replace and release last resources.
				lastTexture = this.texture;
				this.texture = newTexture;
				this.width = width;
				this.height = height;
				// Unlike the texture and window, the old SurfaceTexture is released while the lock
				// is still held.
				if (surfaceTexture != null) {
					surfaceTexture.release();
				}
				surfaceTexture = surface;
				// The local surfaceWrapper shadows the field and holds the old window, so finally
				// releases it outside the lock.
				surfaceWrapper = this.surfaceWrapper;
				this.surfaceWrapper = newSurfaceWrapper;
				
				return true;
			}
		} finally {
			if (lastTexture != null) {
				lastTexture.release();
				lastTexture = null;
			}
			if (surfaceWrapper != null) {
				surfaceWrapper.release();
				surfaceWrapper = null;
			}
		}
	}
}
