package app.gl.resource.object;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.math.Matrix4;
import app.gl.math.MutableMatrix4;
import app.gl.resource.SharedContextRef;
import app.gl.resource.SharedContextRef.ResourceHandle;
import app.gl.resource.SharedContextRef.TextureHandle;

/**
 * Uploads a Bitmap into a 2D texture and keeps a transform that maps texture coordinates onto the
 * bitmap's area.
 */
public class BitmapTexture {
	public TextureHandle texture;
	public int target;
	public Bitmap bitmap;
	public int width;
	public int height;
	public boolean ownsBitmap;
	public MutableMatrix4 transform = new MutableMatrix4();
	/**
	 * Set by setBitmap and markDirty, and cleared after the next upload in ensureUploaded.
	 */
	public boolean dirty;
	
	public BitmapTexture() {
		this(true);
	}
	
	public BitmapTexture(boolean ownsBitmap) {
		this.ownsBitmap = ownsBitmap;
	}
	
	public BitmapTexture(Bitmap bitmap) {
		this(bitmap, true);
	}
	
	public BitmapTexture(Bitmap bitmap, boolean ownsBitmap) {
		this(ownsBitmap);
		this.bitmap = bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		synchronized (this) {
			dirty = true;
			this.bitmap = bitmap;
		}
	}
	
	public void markDirty() {
		synchronized (this) {
			dirty = true;
		}
	}
	
	public Bitmap getBitmap() {
		synchronized (this) {
			return bitmap;
		}
	}
	
	/**
	 * Returns the live matrix, so callers see later changes.
	 */
	public Matrix4 getTransform() {
		synchronized (this) {
			return transform;
		}
	}
	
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
	
	public boolean isPremultiplied() {
		synchronized (this) {
			if (bitmap != null) {
				try {
					return bitmap.isPremultiplied();
				} catch (java.lang.NoSuchMethodError e) {
					// ignore exception when premultiplied flag query methods is not supported.
					// It is valid use case.
					return true;
				}
			}
			return true;  // bitmap is null, mean all zero color.
		}
	}
	
	public void release() {
		ResourceHandle lastTexture = null;
		try {
			synchronized (this) {
				lastTexture = this.texture;
				this.texture = null;
				this.bitmap = null;
				// Reset so the scale applied by a later upload starts from identity.
				this.transform.setIdentity();
			}
		} finally {
			if (lastTexture != null) {
				lastTexture.release();
			}
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		this.release();
		super.finalize();
	}
	
	public static void allocateTexture(int target, int width, int height, int format, int type) {
		glTexImage2D(target, 0, format, width, height, 0, format, type, null);
	}
	
	/**
	 * Compute next power of two for specified width and height, limited to the maximum texture size of the device.
	 * @param width  an input width to compute.
	 * @param height  an input height to compute.
	 * @param out  an output array. The array size must be at least 2.
	 */
	public static void computePowerOfTwo(int width, int height, int[] out) {
		// The value 64 is kept only if the query writes nothing.
		int[] maxSize = { 64 };
		glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxSize, 0);
		// For example, width 300 gives log2 ≈ 8.23, ceil 9, so 512, then capped at
		// GL_MAX_TEXTURE_SIZE.
		int pow2w = (int)Math.ceil(Math.log(width) / Math.log(2));
		int pow2h = (int)Math.ceil(Math.log(height) / Math.log(2));
		out[0] = Math.min((int)Math.pow(2, pow2w), maxSize[0]);
		out[1] = Math.min((int)Math.pow(2, pow2h), maxSize[0]);
	}
	
	public static void uploadSubImage(int target, Bitmap bitmap) {
		int[] lastAlign = { 4 };
		glGetIntegerv(GL_UNPACK_ALIGNMENT, lastAlign, 0);
		try {
			// Byte alignment handles rows whose size is not a multiple of four bytes.
			glPixelStorei(GL_UNPACK_ALIGNMENT, 1);  // set as byte aligned.
			GLUtils.texSubImage2D(target, 0, 0, 0, bitmap);
		} finally {
			// Restore unpack alignment to last value.
			glPixelStorei(GL_UNPACK_ALIGNMENT, lastAlign[0]);
		}
	}
	
	/**
	 * texcoord receives the used fraction of the texture in x and the negated fraction in y. For
	 * example, 300x200 in 512x256 gives 0.586 and -0.781.
	 */
	public static void uploadBitmap(boolean nodepow2, int target, Bitmap bitmap, float[] texcoord) {
		// Texture allocation.
		if (nodepow2) {
			allocateTexture(target, bitmap.getWidth(), bitmap.getHeight(),
					GLUtils.getInternalFormat(bitmap),
					GLUtils.getType(bitmap));
			texcoord[0] = 1;
			texcoord[1] = -1;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] npow2 = { 0, 0 };
			computePowerOfTwo(width, height, npow2);
			width = npow2[0];
			height = npow2[1];
			allocateTexture(target, width, height,
					GLUtils.getInternalFormat(bitmap),
					GLUtils.getType(bitmap));
			texcoord[0] = (float)bitmap.getWidth() / (float)width;
			texcoord[1] = -((float)bitmap.getHeight() / (float)height);
		}
	}
	
	/**
	 * Returns false when there is no bitmap or the existing texture is reused. In the reuse case
	 * the data is still re-sent if dirty.
	 */
	public boolean ensureUploaded(SharedContextRef handles) {
		ResourceHandle lastTexture = null;
		boolean allocated = true;
		
		try {
			synchronized (this) {
				if (bitmap == null) {
					return false;
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Reallocates on first use, on a different share, or on a size change.
				if (this.texture == null || !this.texture.sharesWith(handles) || this.width != width || this.height != height) {
					final TextureHandle newTexture = handles.newTexture();
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, newTexture.getId());

					float[] texcoord = { 1, 1 };
					uploadBitmap(ownsBitmap, GLES20.GL_TEXTURE_2D, bitmap, texcoord);

					// We can use texSubImage2D here because we keep format and type.
					glBindTexture(GL_TEXTURE_2D, 0);

					lastTexture = this.texture;
					this.texture = newTexture;
					this.target = GLES20.GL_TEXTURE_2D;
					this.width = width;
					this.height = height;
					
					// Update texture transform corresponding to texture coordinate updates.
					transform.setIdentity();
					transform.scale(texcoord[0], texcoord[1]);
					// texcoord[1] is negative, so this shift is positive and offsets the negated v
					// scale.
					transform.translate(0, -texcoord[1]);
				} else {
					allocated = false;  // not allocated.
				}
				
				// A newly allocated texture has storage but no pixels, so the data is always sent
				// then.
				if (allocated || dirty) {
					// Send data if texture allocated successfully or data is updated.
					GLES20.glBindTexture(target, this.texture.getId());
					uploadSubImage(target, bitmap);
					glBindTexture(target, 0);
					// Data uploaded. (and now cleared.)
					dirty = false;
				}
				
				return allocated;
			}
		} finally {
			if (lastTexture != null) {
				lastTexture.release();
				lastTexture = null;
			}
		}
	}
}
