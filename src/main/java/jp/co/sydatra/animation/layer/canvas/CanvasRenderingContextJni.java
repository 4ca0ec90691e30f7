/*
 * Draws onto an Android Canvas while the 4x4 model-view and projection matrices are kept in native
 * code reached through JNI. Each transform call (scale, translate, concatTransform) first changes
 * the native matrix, then reads back the projection × model-view product and folds it into a 3x3
 * android Matrix that is set on the canvas. saveState/restoreState keep pairs of native model-view
 * arrays and Matrix objects on modelViewStack, while pushTransform/popTransform keep only alpha on
 * alphaStack. Clipping has an inverted mode, switched by taking the complement of the clip against
 * the whole device area.
 */
package jp.co.sydatra.animation.layer.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Pair;

import app.gl.resource.object.BitmapTexture;
import app.gl.math.RgbaColor;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Size;
import render.CanvasPaintKit;

import java.util.LinkedList;

import jp.co.sydatra.glanimation.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.glanimation.library.Library;

/**
 * 行列をJNI経由で管理する、Canvas向けの描画コンテキストです。
 */
public class CanvasRenderingContextJni implements CanvasPaintKit {

	static {
		// Runs once when the class loads, so the native library is set up before the constructor
		// calls nativeInitialize.
		Library.initialize();
	}

	// 描画用Paint
	public Paint paint;
	// 行列履歴
	public LinkedList<Pair<float[], Matrix>> modelViewStack;
	// 透明度履歴
	public LinkedList<Float> alphaStack;
	// ネイティブコードが使用するフィールド
	@KeepFromShrinking
	public long nativeHandle;
	// 行列
	public Matrix matrix;
	// 透明度
	public float alpha;
	// 反転クリップ
	public boolean reverseClip;
	// SharedObjectCache
	public CanvasPaintKit.CanvasPainter drawingContext;
	// 操作対象Canvas
	public Canvas canvas;

	/**
	 * 唯一のコンストラクタ。
	 *
	 * @param drawingContext 共有オブジェクトのキャッシュ
	 * @param canvas 描画先のCanvas
	 * @param width 画像サイズ
	 * @param height 画像サイズ
	 */
	public CanvasRenderingContextJni(CanvasPaintKit.CanvasPainter drawingContext, Canvas canvas, int width, int height) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		modelViewStack = new LinkedList<Pair<float[], Matrix>>();
		alphaStack = new LinkedList<Float>();
		matrix = new Matrix();
		alpha = 1.0f;
		reverseClip = false;
		this.drawingContext = drawingContext;
		this.canvas = canvas;
		// The native side must be initialized with the size before the projection × model-view
		// product is read on the next line; the canvas is then cleared to transparent with CLEAR
		// mode.
		nativeInitialize(drawingContext, width, height);
		applyModelView(canvas, nativeGetProjectionModelViewMatrix(), matrix);
		canvas.drawColor(RgbaColor.TRANSPARENT.toArgb(), PorterDuff.Mode.CLEAR);
	}

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeInitialize(CanvasPaintKit.CanvasPainter drawingContext, int width, int height);

	@Override
	public Canvas getCanvas() {
		return canvas;
	}

	@Override
	public void pushTransform() {
		// Saves only alpha; the matrix has its own stack in saveState.
		alphaStack.addLast(alpha);
	}

	@Override
	public void popTransform() {
		// A pop with nothing pushed is ignored and alpha stays as it is.
		if (alphaStack.isEmpty()) {
			return;
		}
		alpha = alphaStack.removeLast();
	}

	@Override
	public CanvasPaintKit.CanvasPainter getCache() {
		return drawingContext;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
	}

	@Override
	public boolean isFilterBitmap() {
		return paint.isFilterBitmap();
	}

	@Override
	public boolean isClipInverted() {
		return reverseClip;
	}

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native float[] nativeGetModelViewMatrix();

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native float[] nativeGetProjectionModelViewMatrix();

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeTranslate(float x, float y, float z);

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeScale(float x, float y, float z);

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeRotate(float rotationAngle, float x, float y, float z);

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeConcat(float[] matrix);

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeSetModelViewMatrix(float[] matrix);

	@SuppressWarnings("unused")
	@KeepFromShrinking
	private final native void nativeFinalize();

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void scale(float x, float y, float z) {
		nativeScale(x, y, z);
		applyModelView(canvas, nativeGetProjectionModelViewMatrix(), matrix);
	}

	@Override
	public void translate(float x, float y, float z) {
		nativeTranslate(x, y, z);
		applyModelView(canvas, nativeGetProjectionModelViewMatrix(), matrix);
	}

	@Override
	public void concatTransform(Quaternion rotation) {
		nativeConcat(rotation.getValues());
		applyModelView(canvas, nativeGetProjectionModelViewMatrix(), matrix);
	}

	@Override
	public void fillRect(RgbaColor color, Rect2 bounds) {
		RectF rectf = toRectF(bounds);
		// Rectangles wholly outside the current clip, under the current matrix, are skipped
		// without touching the paint.
		if (canvas.quickReject(rectf, Canvas.EdgeType.BW)) {
			return;
		}
		paint.setColor(color.toArgb());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectf, paint);
	}

	@Override
	public void drawBitmapLayer(BitmapTexture bitmapTexture, Rect2 bounds) {
		Bitmap bitmap = bitmapTexture.getBitmap();
		drawBitmap(bitmap, bounds);
	}

	/**
	 * Draws the whole bitmap stretched into bounds; a negative width or height mirrors the image
	 * on that axis.
	 */
	public void drawBitmap(Bitmap bitmap, Rect2 bounds) {
		Point2 pos = bounds.getPosition();
		Size size = bounds.getSize();
		float x = pos.getX();
		float y = pos.getY();
		float width = size.getWidth();
		float height = size.getHeight();
		// makeRect normalizes negative sizes, so the reject test uses the area the mirrored bitmap
		// really covers.
		if (canvas.quickReject(makeRect(x, y, width, height), Canvas.EdgeType.BW)) {
			return;
		}
		final int save = canvas.save();

		try {
			// 幅・高さが負の場合はその軸で反転して描画する
			float sx = width < 0 ? -1 : 1;
			float sy = height < 0 ? -1 : 1;

			// (x, y)を原点にセット。
			canvas.translate(x, y);

			// 座標補正
			canvas.scale(sx, sy);

			// 原点を元に戻す。
			canvas.translate(-x, -y);

			// 不透明な色のPaintでBitmapを描画する
			paint.setColor(Color.BLACK);
			canvas.drawBitmap(bitmap,
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(x, y, x + Math.abs(width), y + Math.abs(height)),
					paint);

		} finally {
			// Undoes the mirroring even if drawing throws.
			canvas.restoreToCount(save);
		}
	}

	@Override
	public void saveState() {
		// The current Matrix object itself goes on the stack and the field gets a copy, because
		// applyModelView writes into the field with setValues and would otherwise change the saved
		// entry.
		modelViewStack.addLast(Pair.create(nativeGetModelViewMatrix(), matrix));
		matrix = new Matrix(matrix);
	}

	@Override
	public void restoreState() {
		if (modelViewStack.isEmpty()) {
			return;
		}
		final Pair<float[], Matrix> before = modelViewStack.removeLast();
		// The native and canvas matrices are restored as a pair; with an empty stack nothing
		// changes.
		nativeSetModelViewMatrix(before.first);
		matrix = before.second;
		// Matrix設定は即時反映
		canvas.setMatrix(matrix);
	}

	@Override
	public void intersectClipRect(Rect2 gl2BaseRect) {
		// When inverted, the clip is turned back to its normal form, intersected, then inverted
		// again, since two complements against the full device area cancel out.
		if (reverseClip) {
			applyReverseClip(canvas);
		}
		canvas.clipRect(toRectF(gl2BaseRect), Region.Op.INTERSECT);
		if (reverseClip) {
			applyReverseClip(canvas);
		}
	}

	@Override
	public void clipRect(Rect2 gl2BaseRect) {
		if (reverseClip) {
			applyReverseClip(canvas);
		}
		canvas.clipRect(toRectF(gl2BaseRect), Region.Op.REPLACE);
		if (reverseClip) {
			applyReverseClip(canvas);
		}
	}

	@Override
	public void resetClip() {
		// The current matrix is saved so the clip can be set in device pixels and the drawing
		// transform put back afterwards.
		final Matrix save = canvas.getMatrix();

		try {
			// いまからはデバイス座標のみを扱う
			canvas.setMatrix(new Matrix());

			// デバイス座標全面に描画できる
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
			// In inverted mode the full-area clip is replaced by its complement, the same state
			// applyReverseClip would leave.
			if (reverseClip) {
				canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REVERSE_DIFFERENCE);
			}

		} finally {
			canvas.setMatrix(save);
		}
	}

	@Override
	public void setClipInverted(boolean reverseClip) {
		// XOR is true only when the value changes, so repeating the same setting never flips the
		// clip a second time.
		if ((this.reverseClip ^ reverseClip)) {
			applyReverseClip(canvas);
			this.reverseClip = reverseClip;
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Releases the native state before the superclass finalizer.
		nativeFinalize();
		super.finalize();
	}

	/**
	 * Projection行列とModelView行列の積をAndroidの描画が可能な3x3行列に変換します。
	 *
	 * @param canvas 対象となるCanvas
	 * @param m Projection行列とModelView行列の積
	 * @param matrix セット済みの行列（matrix引数の返り値）
	 */
	public static void applyModelView(Canvas canvas, float[] m, Matrix matrix) {
		// android.graphics.Matrixの構成
		// [ScaleX SkewX TransX]   [X]   [X']
		// [SkewY ScaleY TransY] * [Y] = [Y']
		// [Persp0 Persp1 Persp2]  [W]   [W']
		// canvasのmappingFunction = X' / W', Y' / W'

		final float depth = m[15];
		// m is read in OpenGL column-major order: m[12] and m[13] are translation, m[15] is w.
		// Dividing every term by m[15] makes the bottom-right entry 1; e.g. m[12]=10 and m[15]=2
		// give translateX 5. The z row and column are dropped.
		final float translateX = m[12] / depth;
		final float translateY = m[13] / depth;
		final float scaleX = m[0] / depth;
		final float scaleY = m[5] / depth;
		final float skewX = m[4] / depth;
		final float skewY = m[1] / depth;
		final float perspective0 = m[3] / depth;
		final float perspective1 = m[7] / depth;
		// Values are laid out row by row in android.graphics.Matrix order, so column-major m[4]
		// becomes SkewX and m[1] becomes SkewY.
		matrix.setValues(new float[] {
			scaleX, skewX, translateX,
			skewY, scaleY, translateY,
			perspective0, perspective1, 1
		});
		canvas.setMatrix(matrix);
	}

	public static void applyReverseClip(Canvas canvas) {
		final Matrix save = canvas.getMatrix();

		try {
			// A null matrix resets the canvas to identity, so the rectangle is the whole device in
			// pixels; REVERSE_DIFFERENCE leaves that area minus the current clip.
			canvas.setMatrix(null);
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REVERSE_DIFFERENCE);

		} finally {
			canvas.setMatrix(save);
		}
	}

	/**
	 * Goes through makeRect, so negative sizes yield a normalized RectF.
	 */
	public static RectF toRectF(Rect2 gl2BaseRect) {
		Point2 point = gl2BaseRect.getPosition();
		Size size = gl2BaseRect.getSize();
		final float x = point.getX();
		final float y = point.getY();
		final float width = size.getWidth();
		final float height = size.getHeight();
		return makeRect(x, y, width, height);
	}

	/**
	 * 負の幅・高さを格納可能なRectFを生成します。
	 *
	 * @param posX the X coordinate of the rectangle's left side
	 * @param posY the Y coordinate of the rectangle's top
	 * @param width the rectangle's width; negative values are allowed
	 * @param height the rectangle's height; negative values are allowed
	 * @return generated {@link RectF}
	 */
	public static RectF makeRect(final float posX, final float posY, final float width, final float height) {
		// Min/max order the edges: posX=10 with width=−4 gives x2=6, so left 6 and right 10.
		final float x2 = posX + width;
		final float y2 = posY + height;
		return new RectF(Math.min(posX, x2), Math.min(posY, y2), Math.max(posX, x2), Math.max(posY, y2));
	}
}
