package app.gl.resource.object;

import static android.opengl.GLES20.*;

import app.gl.resource.SharedContextRef;

/**
 * An offscreen framebuffer with an RGBA texture as its colour attachment. Layers are drawn into it
 * with premultiplied alpha, and the texture is then drawn like any other.
 */
public class FramebufferHelper extends TextureObject {
	public SharedContextRef.AppFramebuffer framebuffer;

	public int getTextureId() {
		return getId();
	}

	public int getFramebufferId() {
		synchronized (this) {
			return framebuffer.getId();
		}
	}

	public boolean isPremultiplied() {
		return true;
	}

	@Override
	public boolean matches(SharedContextRef handles) {
		return ensureAllocated(handles, width, height);
	}

	/**
	 * Returns true when the texture and framebuffer were (re)made, so their content must be drawn.
	 */
	public boolean ensureAllocated(SharedContextRef handles, int width, int height) {
		synchronized (this) {
			if (!ensureAllocated(handles, GL_TEXTURE_2D, GL_RGBA, width, height)) {
				return false;
			}
			if (framebuffer != null) {
				framebuffer.release();
			}
			framebuffer = handles.newFramebuffer();
			int[] saved = new int[1];
			glGetIntegerv(GL_FRAMEBUFFER_BINDING, saved, 0);
			glBindFramebuffer(GL_FRAMEBUFFER, framebuffer.getId());
			glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, getId(), 0);
			glBindFramebuffer(GL_FRAMEBUFFER, saved[0]);
			return true;
		}
	}

	public void attach(SharedContextRef handles, int width, int height) {
		ensureAllocated(handles, width, height);
	}

	public void setup(SharedContextRef handles, int width, int height) {
		ensureAllocated(handles, width, height);
	}

	@Override
	public void allocateStorage(int target, int id, int width, int height) {
		glTexParameteri(target, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(target, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
	}
}
