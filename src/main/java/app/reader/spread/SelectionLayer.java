/*
 * Manages the two bitmap handles of a text selection: their frames and anchors, their positions
 * (moved with or without animation), and a rotation applied for vertical orientation. It also
 * tracks which handle, if any, is being dragged, an enabled flag shown through handle alpha, and a
 * shared origin point. computeHandleBounds reports where a handle ends up once its transform is
 * applied about its anchor, using toMatrix to turn the combined quaternion into an Android Matrix.
 */
package app.reader.spread;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import app.animation.Choreographer;
import app.animation.Clock;
import app.drawing.layer.BitmapLayer;
import app.drawing.layer.EmptyLayer;
import app.drawing.layer.Layer;
import app.ebook.support.AppEnvironment;
import app.gl.math.MutableQuaternion;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Vector3;

import jp.co.sydatra.ebook.core.R;

public class SelectionLayer extends EmptyLayer
{
	public final BitmapLayer leftHandle = new BitmapLayer();
	public final BitmapLayer rightHandle = new BitmapLayer();
	public boolean leftDragging = false;
	public boolean rightDragging = false;
	public boolean enabled = true;
	public PointF origin = new PointF();

	/**
	 * Builds a 3x3 Android Matrix from nine of the sixteen values the quaternion returns, filled
	 * row by row into setValues.
	 */
	public static Matrix toMatrix(Quaternion q)
	{
		float[] values = new float[9];
		float[] quaternionValues = q.getValues();
		values[0] = quaternionValues[0];
		values[1] = quaternionValues[4];
		values[2] = quaternionValues[12];
		values[3] = quaternionValues[1];
		values[4] = quaternionValues[5];
		values[5] = quaternionValues[13];
		values[6] = quaternionValues[3];
		values[7] = quaternionValues[7];
		values[8] = quaternionValues[15];

		Matrix retval = new Matrix();
		retval.setValues(values);
		return retval;
	}

	public SelectionLayer()
	{
		leftHandle.setBitmap(BitmapFactory.decodeResource(AppEnvironment.getResources(), R.drawable.text_select_handle_left));
		rightHandle.setBitmap(BitmapFactory.decodeResource(AppEnvironment.getResources(), R.drawable.text_select_handle_right));

		// Both handles are 47x58 dp, starting at the origin until they are moved.
		leftHandle.setFrame(new Rect2(0, 0, AppEnvironment.dpToPx(47), AppEnvironment.dpToPx(58)));
		rightHandle.setFrame(new Rect2(0, 0, AppEnvironment.dpToPx(47), AppEnvironment.dpToPx(58)));

		// The anchors pin each handle near its top edge (0.0625 of 58 dp is 3.625 dp), at three
		// quarters of the width for the left handle and one quarter for the right.
		leftHandle.setAnchorPoint(new Point2(0.75f, 0.0625f));
		rightHandle.setAnchorPoint(new Point2(0.25f, 0.0625f));

		this.addSublayer(leftHandle);
		this.addSublayer(rightHandle);
	}

	/**
	 * 右ハンドルをドラッグ中にする
	 */
	public void setRightDragging()
	{
		// Each setter clears the other flag, so at most one handle counts as dragging.
		leftDragging = false;
		rightDragging = true;
	}

	/**
	 * 左ハンドルをドラッグ中にする
	 */
	public void setLeftDragging()
	{
		leftDragging = true;
		rightDragging = false;
	}

	/**
	 * ハンドルをいずれもドラッグ中にしない
	 */
	public void clearDragging()
	{
		rightDragging = false;
		leftDragging = false;
	}

	/**
	 * 右ハンドルの変形後の表示領域を取得する
	 */
	public RectF getRightBounds()
	{
		return computeHandleBounds(rightHandle);
	}

	/**
	 * 右ハンドルの位置を取得する
	 */
	public PointF getRightHandlePosition()
	{
		return new PointF(
			this.rightHandle.getPosition2().getX(),
			this.rightHandle.getPosition2().getY());
	}

	/**
	 * Returns the live instance. setOrigin changes it in place, so a caller holding this reference
	 * sees later updates.
	 */
	public PointF getOrigin()
	{
		return this.origin;
	}

	public RectF getLeftBounds()
	{
		return computeHandleBounds(leftHandle);
	}

	public PointF getLeftHandlePosition()
	{
		return new PointF(
			this.leftHandle.getPosition2().getX(),
			this.leftHandle.getPosition2().getY());
	}

	public void setOrientation(Orientation orientation)
	{
		if (orientation == Orientation.HORIZONTAL) {
			leftHandle.setTransform(Quaternion.IDENTITY);
			rightHandle.setTransform(Quaternion.IDENTITY);
		} else {
			// Rotate by 90 degrees around the Z axis
			MutableQuaternion qLeft = new MutableQuaternion();
			qLeft.set(90.0f, 0.0f, 0.0f, 1.0f);
			qLeft.setEulerAngles(-1.0f, 1.0f, 1.0f);
			leftHandle.setTransform(qLeft);
			MutableQuaternion qRight = new MutableQuaternion();
			qRight.set(90.0f, 0.0f, 0.0f, 1.0f);
			qRight.setEulerAngles(-1.0f, 1.0f, 1.0f);
			rightHandle.setTransform(qRight);
		}
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// The enabled state is shown only through handle alpha: full opacity, or half when
		// disabled.
		this.leftHandle.setAlpha2(enabled ? 1.0f : 0.5f);
		this.rightHandle.setAlpha2(enabled ? 1.0f : 0.5f);
	}

	public boolean isRightDragging()
	{
		return this.rightDragging;
	}

	public boolean isLeftDragging()
	{
		return this.leftDragging;
	}

	/**
	 * 左ハンドルの位置をアニメーション付きで移動する。
	 */
	public void moveLeftHandle(PointF position)
	{
		this.moveLeftHandle(position, true);
	}

	/**
	 * 左ハンドルの位置を移動する。
	 *
	 * @param animated false の場合、アニメーションせず、即時移動する。
	 */
	public void moveLeftHandle(PointF position, boolean animated)
	{
		// The position change is made between createScope and flush, so the running flag chosen
		// here applies to this move only.
		Choreographer.createScope().setRunning(animated);
		leftHandle.setPosition(new Vector3(position.x, position.y, 0));
		Choreographer.flush();
	}

	/**
	 * 右ハンドルの位置をアニメーション付きで移動する。
	 */
	public void moveRightHandle(PointF position)
	{
		this.moveRightHandle(position, true);
	}

	/**
	 * 右ハンドルの位置を移動する。
	 *
	 * @param animated false の場合、アニメーションせず、即時移動する。
	 */
	public void moveRightHandle(PointF position, boolean animated)
	{
		Choreographer.createScope().setRunning(animated);
		this.rightHandle.setPosition(new Vector3(position.x, position.y, 0));
		Choreographer.flush();
	}

	public void setOrigin(float x, float y)
	{
		this.origin.set(x, y);
	}

	/*
	 * アンカーポイントを中心に変形を適用したレイヤの矩形を求める
	 */
	public static RectF computeHandleBounds(Layer layer)
	{
		// Works in the handle's frame, meaning parent coordinates, not its bounds.
		Rect2 f = layer.getFrame();
		float x, y, right, bottom;
		x = f.getPosition().getX();
		y = f.getPosition().getY();
		right = x + f.getSize().getWidth();
		bottom = y + f.getSize().getHeight();

		RectF retval = new RectF(x, y, right, bottom);
		Point2 anchor = layer.getAnchorPoint();
		float cx, cy;
		// Pivot point in frame coordinates. For a 47x58 frame at (0,0) with anchor (0.75,0.0625),
		// this gives (35.25, 3.625).
		cx = x + f.getSize().getWidth() * anchor.getX();
		cy = y + f.getSize().getHeight() * anchor.getY();

		// Translates to the pivot, applies the layer's transform, and translates back, so the
		// rotation turns the frame about its anchor instead of the parent's origin.
		MutableQuaternion totalR = new MutableQuaternion(Quaternion.IDENTITY);
		totalR.rotate(cx, cy, 0);
		totalR.multiply(layer.getTransform());
		totalR.rotate(-cx, -cy, 0);

		// mapRect replaces the rectangle with the axis-aligned bounds of the mapped corners.
		toMatrix(totalR).mapRect(retval);

		return retval;
	}

	@Override
	public void drawContent(Clock clock, LayerCanvas canvas)
	{
		super.drawContent(clock, canvas);
	}

	public enum Orientation
	{
		HORIZONTAL,

		VERTICAL
	}
}
