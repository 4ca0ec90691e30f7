/*
 * Implements the GLRenderingContext drawing calls by forwarding each one to a native rendering
 * context, whose handle is kept in a. The matrix, alpha, clip and cull state live on the native
 * side. Java holds only two stacks: model-view snapshots for saveState/restoreState, and alpha
 * values for pushTransform/popTransform. Textures and programs are uploaded or linked through the
 * shader cache's context just before their ids go to native draw calls. Offscreen drawing either
 * binds a framebuffer and runs an action on a nested context of the target size, or hands a
 * JniRendererTask to a SurfaceTextureObject.
 */
package jp.co.sydatra.animation.layer.opengl;

import android.opengl.GLES20;

import app.animation.DrawableLayer;
import jp.co.sydatra.animation.render.JniRendererTask;
import jp.co.sydatra.animation.render.GLRenderingContext;
import app.gl.math.RgbaColor;
import app.gl.math.Matrix4;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.resource.object.BitmapTexture;
import app.gl.resource.object.FramebufferHelper;
import app.gl.resource.object.ProgramObject;
import app.gl.resource.object.SurfaceTextureObject;

import java.util.LinkedList;

import jp.co.sydatra.glanimation.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.glanimation.library.Library;

/**
 * GLRenderingContext whose drawing state (matrix, alpha, clipping, culling) lives in the native context;
 * this class forwards calls and keeps Java-side stacks for save and restore.
 */
public class GLRenderingContextJni implements GLRenderingContext {
	static {
		// Runs once when the class is initialized, so it comes before the nativeInitialize call in
		// any constructor and before every other native method here.
		Library.initialize();
	}
	
	// Handle of the native rendering context; the native side reads this field by name.
	@KeepFromShrinking
	public long a;

	/**
	 * Shader cache given at construction. Its getContext() is used to upload textures, link
	 * programs and allocate framebuffers, and nested contexts reuse the same cache.
	 */
	public GLRenderingContext.ShaderCache target;
	/**
	 * Model-view matrices captured by saveState and removed newest-first by restoreState; saves
	 * that are never restored stay on the list.
	 */
	public LinkedList<float[]> modelViewStack = new LinkedList<float[]>();
	/**
	 * Alpha values captured by pushTransform and restored newest-first by popTransform, separate
	 * from the matrix stack.
	 */
	public LinkedList<Float> alphaStack = new LinkedList<Float>();

	/**
	 * nativeRestore is private, so this static method is how code outside the class can invoke it
	 * on a given context.
	 */
	public static void restoreContext(GLRenderingContextJni context) {
		context.nativeRestore();
	}

	/**
	 * The cache is stored before nativeInitialize, and width and height size the native context;
	 * drawTextureWithCallback passes the framebuffer size here for nested contexts.
	 */
	public GLRenderingContextJni(final ShaderCache target, final int width, final int height) {
		this.target = target;
		this.nativeInitialize(target, width, height);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void translate(final float dx, final float dy, final float dz) {
		this.nativeTranslate(dx, dy, dz);
	}

	@Override
	public void resetClip() {
		this.nativeClearClipping();
	}

	@Override
	public void saveState() {
		// Saves only the model-view matrix; alpha, clipping and culling are not captured here.
		float[] mv = this.nativeGetModelViewMatrix();
		this.modelViewStack.addLast(mv);
	}

	@Override
	public boolean isClipInverted() {
		return this.nativeIsReverseClippingEnabled();
	}

	@Override
	public GLRenderingContext.ShaderCache getShaderCache() {
		return this.target;
	}

	@Override
	public void finalize() throws Throwable {
		// Native resources are released here unless they were already released, which
		// leaves the handle at zero.
		if (this.a != 0) {
			this.nativeFinalize();
		}
		super.finalize();
	}

	@Override
	public void pushTransform() {
		// Saves only the current alpha, not any transform; a later popTransform puts that alpha
		// back.
		this.alphaStack.addLast(this.nativeGetAlpha());
	}

	@Override
	public void popTransform() {
		// A pop with nothing saved is ignored and leaves the native alpha unchanged.
		if (!this.alphaStack.isEmpty()) {
			this.nativeSetAlpha(this.alphaStack.removeLast());
		}
	}

	@Override
	public void scale(final float sx, final float sy, final float sz) {
		this.nativeScale(sx, sy, sz);
	}

	@Override
	public void restoreState() {
		// With no saved matrix the call does nothing; otherwise the most recent snapshot replaces
		// the native model-view matrix.
		if (!this.modelViewStack.isEmpty()) {
			this.nativeSetModelViewMatrix(this.modelViewStack.removeLast());
		}
	}

	@Override
	public void concatTransform(final Quaternion q) {
		// The quaternion reaches native code as its raw value array.
		this.nativeConcat(q.getValues());
	}

	@Override
	public float getAlpha() {
		return this.nativeGetAlpha();
	}

	@Override
	public void intersectClipRect(final Rect2 bounds) {
		// Flattens the rectangle to x, y, width, height for nativeAndClipping; clipRect passes the
		// same four values to nativeSetClipping instead.
		final Point2 p = bounds.getPosition();
		final Size s = bounds.getSize();
		this.nativeAndClipping(p.getX(), p.getY(), s.getWidth(), s.getHeight());
	}

	@Override
	public void setAlpha(final float alpha) {
		this.nativeSetAlpha(alpha);
	}

	@Override
	public void clipRect(final Rect2 bounds) {
		final Point2 p = bounds.getPosition();
		final Size s = bounds.getSize();
		this.nativeSetClipping(p.getX(), p.getY(), s.getWidth(), s.getHeight());
	}

	@Override
	public void setClipInverted(final boolean enabled) {
		this.nativeSetReverseClipping(enabled);
	}

	@Override
	public void fillRect(final RgbaColor color, final Rect2 bounds) {
		final Point2 p = bounds.getPosition();
		final Size s = bounds.getSize();
		// The colour goes as an RGBA array and the bounds as {x, y, width, height}; a rect at (10,
		// 20) of size 100x50 becomes {10, 20, 100, 50}.
		this.nativeRenderColor(new float[] {
				color.getRed(),
				color.getGreen(),
				color.getBlue(),
				color.getAlpha()
		}, new float[] {
				p.getX(), p.getY(),
				s.getWidth(), s.getHeight()
		});
	}

	@Override
	public void drawBitmapLayer(final BitmapTexture texture, final Rect2 bounds) {
		// Upload comes first because the texture target and id read next are passed straight to
		// native drawing.
		texture.ensureUploaded(this.target.getContext());
		renderImage(
				texture.getTarget(),
				texture.getId(),
				texture.getTransform(),
				texture.isPremultiplied(),
				bounds);
	}

	@Override
	public void setCullMode(final GLRenderingContext.CullMode mode) {
		this.nativeSetCullingType(mode.getValue());
	}

	@Override
	public void drawVertices(
			final int length,
			final float[] vertices, final int position, final int stride,
			final float[] colors, final int cposition, final int cstride,
			final float[] uvCoord, final int uposition, final int ustride,
			final short[] faceIndexing, final int offset, final int count,
			final GLRenderingContext.DrawMode mode) {
		this.nativeRenderColorVertices(length, vertices, position, stride, colors, cposition, cstride, uvCoord, uposition, ustride, faceIndexing, offset, count, mode.getValue());
	}

	@Override
	public void drawTextureInBounds(final FramebufferHelper fb, final Rect2 bounds) {
		// Framebuffer textures are drawn with the identity matrix, whereas bitmap textures supply
		// their own transform.
		this.renderImage(fb.getTarget(), fb.getTextureId(), Matrix4.IDENTITY, fb.isPremultiplied(), bounds);
	}

	/**
	 * Shared by drawBitmapLayer and drawTextureInBounds; type is the texture target, and the
	 * transform's values go as a float array along with the flattened bounds.
	 */
	public void renderImage(final int type, final int texture, final Matrix4 transform, final boolean premultiplied, final Rect2 bounds) {
		final Point2 p = bounds.getPosition();
		final Size s = bounds.getSize();
		this.nativeRenderImage(type, texture, transform.getValues(), premultiplied, new float[] {
				p.getX(), p.getY(),
				s.getWidth(), s.getHeight()
		});
	}

	@Override
	public void drawWithProgram(
			final ProgramObject program,
			final int width, final int height,
			final Matrix4 transform,
			final int length,
			final float[] verticies, final int position, final int stride,
			final float[] colors, final int cposition, final int cstride,
			final float[] uvCoord, final int uposition, final int ustride,
			final float[] uvDelta, final int dposition, final int dstride,
			final short[] faceIndexing, final int offset, final int count,
			final GLRenderingContext.DrawMode mode) {
		// Linking comes before getId() so the native call receives the id of a linked program.
		program.ensureLinked(this.target.getContext());
		this.nativeRenderImageVertices(
				program.getId(),
				width, height,
				transform.getValues(),
				length,
				verticies, position, stride,
				colors, cposition, cstride,
				uvCoord, uposition, ustride,
				uvDelta, dposition, dstride,
				faceIndexing, offset, count,
				mode.getValue());
	}

	@Override
	public void drawTextureWithCallback(
			final FramebufferHelper framebuffer,
			final int width,
			final int height,
			final DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> action) {
		// Allocation happens before any GL state is touched; if it throws, neither the rebinding
		// nor nativeRestore below runs.
		framebuffer.ensureAllocated(this.target.getContext(), width, height);
		try {
			// Remember the currently bound framebuffer so it can be rebound afterwards.
			final int[] saved = new int[1];
			GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, saved, 0);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.getFramebufferId());
			try {
				// The nested context draws into the bound framebuffer at that framebuffer's size
				// and shares this context's shader cache.
				final GLRenderingContextJni context = new GLRenderingContextJni(this.target, width, height);
				try {
					action.perform(context);
				} finally {
					// The nested context is freed right after the action and its handle is zeroed,
					// so its finalize() sees 0 and does not call nativeFinalize a second time.
					context.nativeFinalize();
					context.a = 0;
				}
			} finally {
				// Rebinds the framebuffer that was bound before, even if the nested setup or the
				// action throws.
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, saved[0]);
			}
		} finally {
			// Runs last on this context, after the earlier framebuffer is bound again, whether or
			// not the inner steps completed.
			this.nativeRestore();
		}
	}

	@Override
	public void drawGeometryWithCallback(
			final SurfaceTextureObject st,
			final int width,
			final int height,
			final DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> callback) {
		// The surface texture is sized first. The task carries this context, the callback, the
		// cache and the size, and st.drawWith decides when the task runs.
		st.ensureAllocated(this.target.getContext(), width, height);

		final JniRendererTask task = new JniRendererTask(
				this, callback, this.target, width, height);
		st.drawWith(task);
	}

	@KeepFromShrinking
	private final native void nativeInitialize(final GLRenderingContext.ShaderCache target, final int width, final int height);

	@KeepFromShrinking
	private final native void nativeAndClipping(final float x, final float y, final float w, final float h);

	@KeepFromShrinking
	private final native void nativeClearClipping();

	@KeepFromShrinking
	private final native void nativeConcat(final float[] concat);

	@KeepFromShrinking
	private final native void nativeFinalize();

	@KeepFromShrinking
	private final native float nativeGetAlpha();

	@KeepFromShrinking
	private final native float[] nativeGetModelViewMatrix();

	@KeepFromShrinking
	private final native int nativeGetCullingType();

	@KeepFromShrinking
	private final native boolean nativeIsDepthCheckEnabled();

	@KeepFromShrinking
	private final native boolean nativeIsReverseClippingEnabled();

	@KeepFromShrinking
	private final native void nativeOrClipping(final float x, final float y, final float w, final float h);

	@KeepFromShrinking
	private final native void nativeRenderColor(final float[] rgba, final float[] bounds);

	@KeepFromShrinking
	private final native void nativeRenderColorVertices(
			final int length,
			final float[] vertices, final int position, final int stride,
			final float[] colors, final int cposition, final int cstride,
			final float[] uvCoord, final int uposition, final int ustride,
			final short[] faceIndexing, final int offset, final int count,
			final int mode);

	@KeepFromShrinking
	private final native void nativeRenderImage(final int target, final int texture, final float[] transform, final boolean premultiplied, final float[] bounds);

	@KeepFromShrinking
	private final native void nativeRenderImageVertices(
			final int id,
			final int width, final int height,
			final float[] transform,
			final int length,
			final float[] verticies, final int position, final int stride,
			final float[] colors, final int cposition, final int cstride,
			final float[] uvCoord, final int uposition, final int ustride,
			final float[] uvDelta, final int dposition, final int dstride,
			final short[] faceIndexing, final int offset, final int count,
			final int mode);

	@KeepFromShrinking
	private final native void nativeRenderImageVertices(
			final int target,
			final int target2,
			final float[] transform, final boolean premultiplied,
			final int length,
			final float[] verticies, final int position, final int stride,
			final float[] colors, final int cposition, final int cstride,
			final float[] uvCoord, final int uposition, final int ustride,
			final float[] uvDelta, final int dposition, final int dstride,
			final short[] faceIndexing, final int offset, final int count,
			final int mode);

	@KeepFromShrinking
	private final native void nativeRestore();

	@KeepFromShrinking
	private final native void nativeRotate(final float angle, final float vx, final float vy, final float vz);

	@KeepFromShrinking
	private final native void nativeScale(final float x, final float y, final float z);

	@KeepFromShrinking
	private final native void nativeSetAlpha(final float alpha);

	@KeepFromShrinking
	private final native void nativeSetClipping(final float x, final float y, final float w, final float h);

	@KeepFromShrinking
	private final native void nativeSetCullingType(final int type);

	@KeepFromShrinking
	private final native void nativeSetDepthCheck(final boolean enabled);

	@KeepFromShrinking
	private final native void nativeSetModelViewMatrix(final float[] mvp);

	@KeepFromShrinking
	private final native void nativeSetReverseClipping(final boolean enabled);

	@KeepFromShrinking
	private final native void nativeTranslate(final float x, final float y, final float z);
}
