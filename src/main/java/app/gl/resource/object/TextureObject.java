/*
 * Base for textures whose storage is reserved empty at a given size and recreated when the context
 * group or the size changes. ensureAllocated binds a fresh handle, reserves unfilled storage, and
 * lets the subclass add to it through allocateStorage while it is still bound. It then swaps the
 * handle in and frees the old one after leaving the lock. Subclasses also supply matches.
 */
package app.gl.resource.object;

import static android.opengl.GLES20.*;

import app.gl.resource.SharedContextRef;
import app.gl.resource.SharedContextRef.ResourceHandle;
import app.gl.resource.SharedContextRef.TextureHandle;

public abstract class TextureObject {
	public TextureHandle texture;
	public int target;
	public int width;
	public int height;

	public int getId() {
		synchronized (this) {
			return texture.getId();
		}
	}
	
	public int getTarget() {
		synchronized (this) {
			return this.target;
		}
	}

	public void release() {
		ResourceHandle lastTexture = null;
		try {
			synchronized (this) {
				lastTexture = this.texture;
				this.texture = null;
			}
		} finally {
			if (lastTexture != null) {
				lastTexture.release();
			}
		}
	}
	
	/**
	 * Supplied by subclasses to report whether this texture fits the given shared context.
	 */
	public abstract boolean matches(SharedContextRef handles);
	
	@Override
	public void finalize() throws Throwable {
		this.release();
		super.finalize();
	}

	/**
	 * Called with the new texture bound to target and its level-0 storage already reserved.
	 */
	public abstract void allocateStorage(int target, int id, int width, int height);

	public boolean ensureAllocated(SharedContextRef handles, int target, int format, int width, int height) {
		ResourceHandle lastTexture = null;
				
		try {
			synchronized (this) {
				// Only the context group and the size are compared, so a call that differs only in
				// target or format returns false and keeps the old texture.
				if (this.texture != null && this.texture.sharesWith(handles) && this.width == width && this.height == height) {
					return false;
				}
				final TextureHandle newTexture = handles.newTexture();

				// Texture allocation.
				glBindTexture(target, newTexture.getId());
				// format serves as both the internal and the pixel format, with unsigned bytes and
				// null data, so storage is reserved but its contents are undefined.
				glTexImage2D(target, 0, format, width, height, 0, format, GL_UNSIGNED_BYTE, null);
				allocateStorage(target, newTexture.getId(), width, height);
				glBindTexture(target, 0);
				
				lastTexture = this.texture;
				this.texture = newTexture;
				this.target = target;
				this.width = width;
				this.height = height;
				
				return true;
			}
		} finally {
			if (lastTexture != null) {
				lastTexture.release();
				lastTexture = null;
			}
		}
	}

}
