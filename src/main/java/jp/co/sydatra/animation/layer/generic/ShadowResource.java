/*
 * Provides the resources used to draw shadows: a GL shader program and texture from the renderer's
 * shader cache and a Bitmap from the painter cache, each looked up by a fixed key and built by the
 * factory in the matching static field. createShadowBitmap paints a black rectangle inset by a
 * fifth on each side into an ALPHA_8 bitmap and blurs it, trying the native Gaussian blur first
 * and falling back to the Java blurBitmap if that call throws. uploadTexture copies such a bitmap
 * into an existing texture.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.resource.object.ProgramObject;
import app.gl.resource.object.TextureObject;
import app.gl.math.RgbaColor;
import app.drawing.layer.Layer.LayerCanvas.PainterFactories.Factory;
import app.drawing.layer.ShadowBitmapFactory;
import app.drawing.layer.ShadowShaderFactory;
import app.drawing.layer.ShadowTextureFactory;
import render.CanvasPaintKit;
import jp.co.sydatra.animation.render.GLRenderingContext;

import java.nio.ByteBuffer;

import jp.co.sydatra.glanimation.annotation.proguard.KeepFromShrinking;

//-------------------------------------------------------
/**
 * 影の描画に使うリソースのためのヘルパーです。
 */
public class ShadowResource {

	/**
	 * These fields are static and not final; the getters read them at every call.
	 */
	public static Factory<TextureObject> textureLoader = new ShadowTextureFactory();
	public static Factory<ProgramObject> shaderLoader = new ShadowShaderFactory();
	public static Factory<Bitmap> imageLoader = new ShadowBitmapFactory();

	public static ProgramObject getShadowShader(GLRenderingContext renderer) {
		return renderer.getShaderCache().getOrCreateProgram("shadowTextureShaderProgram", shaderLoader);
	}

	public static TextureObject getShadowTexture(GLRenderingContext renderer) {
		return renderer.getShaderCache().getOrCreateTextureProgram("shadowTexture", textureLoader);
	}

	public static Bitmap getShadowImage(CanvasPaintKit g) {
		return g.getCache().getOrCreateBitmap("shadowImage", imageLoader);
	}

	@KeepFromShrinking
	public static final native void nativeGaussianBlur(Bitmap bitmap, int range);

	/**
	 * 黒くぼやけたBitmapを生成します。
	 * @param width 生成するBitmapの横幅。
	 * @param height 生成するBitmapの縦幅。
	 * @return {@link Bitmap}。
	 */
	public static Bitmap createShadowBitmap(int width, int height) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		bitmap.eraseColor(RgbaColor.TRANSPARENT.toArgb());
		final Canvas g = new Canvas(bitmap);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(RgbaColor.BLACK.toArgb());
		paint.setStyle(Paint.Style.FILL);
		// For width 100 the rectangle spans 20..80, leaving room for the blur to spread.
		final RectF rect = new RectF(width / 5f, height / 5f, width - (width / 5f), height - (height / 5f));
		g.drawRect(rect, paint);
		try {
			// Catching Throwable also covers a native library that cannot be linked; both paths
			// use a range of 31.
			nativeGaussianBlur(bitmap, 31);
		} catch (Throwable ignore) {
			blurBitmap(bitmap, 31);
		}
		return bitmap;
	}

	/**
	 * Bitmapで与えられたシャドウをテクスチャへ書き込みます。
	 * @param target 書き込み先のテクスチャターゲット。
	 * @param bitmap 書き込むBitmap。
	 */
	public static void uploadTexture(int target, Bitmap bitmap) {
		// The 4 is kept if the query writes nothing. Alignment 1 lets ALPHA_8 rows whose length is
		// not a multiple of 4 bytes upload correctly; the old value is restored in finally.
		final int[] oldAlign = {4};
		GLES20.glGetIntegerv(GLES20.GL_UNPACK_ALIGNMENT, oldAlign, 0);
		try {
			GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
			GLUtils.texSubImage2D(target, 0, 0, 0, bitmap);
		} finally {
			GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, oldAlign[0]);
		}
	}

	/**
	 * ガウシアンフィルタをBitmapにかけます。
	 * <p>
	 * {@link #nativeGaussianBlur(Bitmap, int)}が使えない場合のJavaによる実装です。
	 * </p>
	 *
	 * @param entity 対象Bitmap。ARGB_8888またはALPHA_8
	 * @param range 影の範囲
	 */
	public static void blurBitmap(Bitmap entity, int range) {
		// depth is bytes per pixel; any other config is rejected.
		final int depth;
		final Bitmap.Config config = entity.getConfig();
		if (config == Bitmap.Config.ARGB_8888) {
			depth = 4;
		} else if (config == Bitmap.Config.ALPHA_8) {
			depth = 1;
		} else {
			throw new IllegalArgumentException("'config' is not ARGB_8888 or ALPHA_8.");
		}
		final int w = entity.getWidth();
		final int h = entity.getHeight();
		// rowBytes may exceed w × depth, so every index below uses rowBytes as the row stride.
		final byte[] bytes = new byte[entity.getRowBytes() * h];
		final ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.rewind();
		entity.copyPixelsToBuffer(buffer);
		// sigma is range/2 and the kernel has 2·range+1 taps: range 31 gives sigma 15.5 and 63
		// taps. The weights sum to somewhat under 1 because tails beyond range are dropped.
		final double sigma = range / 2.0f;
		final double twiceSigmaPow2 = 2.0f * sigma * sigma;
		final double denom = Math.sqrt(Math.PI * twiceSigmaPow2);
		final int size = 1 + range + range;
		final double[] shadow = new double[size];
		for (int l = 0; l < size; ++l) {
			final int xl = l - range;
			shadow[l] = Math.exp(-(xl * xl) / twiceSigmaPow2) / denom;
		}
		// One buffer serves both passes, with range zero bytes of padding on each side so edge
		// pixels blend toward transparent.
		final byte[] row = new byte[Math.max(w,h) + range + range];
		for (int i = 0; i < range; ++i) {
			row[range + w + i] = 0;
			row[i] = 0;
		}

		// 横方向
		int rowBytes = entity.getRowBytes();
		for (int c = 0; c < depth; ++c) {
			for (int y = 0; y < h; ++y) {
				for (int x = 0; x < w; ++x) {
					// Channel c of row y is copied at offset range, so row[x+l] for l in 0..size−1
					// covers x−range..x+range.
					row[range + x] = bytes[y * rowBytes + x * depth + c];
				}
				for (int x = 0; x < w; ++x) {
					double v = 0;
					for (int l = 0; l < size; ++l) {
						// The mask reads the byte as unsigned 0..255.
						v += ((int) row[x + l] & 0xFF) * shadow[l];
					}
					int now = Math.max(0, (int) v);
					now = Math.min(now, 255);
					bytes[y * rowBytes + x * depth + c] = (byte) (now);
				}
			}
		}

		// 縦方向
		for (int i = 0; i < range; ++i) {
			row[range + h + i] = 0;
			row[i] = 0;
		}
		for (int c = 0; c < depth; ++c) {
			for (int x = 0; x < w; ++x) {
				for (int y = 0; y < h; ++y) {
					// The vertical pass reads the horizontal results in place, giving a separable
					// 2D blur.
					row[range + y] = bytes[y * rowBytes + x * depth + c];
				}
				for (int y = 0; y < h; ++y) {
					double v = 0;
					for (int l = 0; l < size; ++l) {
						v += ((int) row[y + l] & 0xFF) * shadow[l];
					}
					int now = Math.max(0, (int) v);
					now = Math.min(now, 255);
					bytes[y * rowBytes + x * depth + c] = (byte) (now);
				}
			}
		}
		// Rewinding is needed before copying the blurred bytes back.
		buffer.rewind();
		entity.copyPixelsFromBuffer(buffer);
	}
}
