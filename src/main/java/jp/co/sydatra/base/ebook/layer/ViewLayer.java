/*
 * Hosts an Android View in a layer: measureAndLayout sizes it, drawContent draws it onto the
 * layer's canvas, and dispatchTouch forwards touches after moving them into the view's
 * coordinates. The view must be measured and laid out before it is drawn or hit-tested, because
 * both use its laid-out size.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.layer.Layer;

public class ViewLayer extends Layer {
    /**
     * Scratch point used to convert this layer's origin into root-layer coordinates.
     */
    public final float[] rect = new float[4];
    public View view;

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (view != null) {
            view.draw(canvas);
        }
    }

    public View getView() {
        return view;
    }

    public void measureAndLayout(int width, int height) {
        if (this.view != null) {
            // A width of 300 becomes an EXACTLY 300 spec, while WRAP_CONTENT or MATCH_PARENT
            // becomes UNSPECIFIED.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, toMeasureSpecMode(width));
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, toMeasureSpecMode(height));

            try {
                // A StackOverflowError from measuring is printed and swallowed, and layout still
                // runs with whatever measured size the view then reports.
                this.view.measure(widthMeasureSpec, heightMeasureSpec);
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }

            // Placed at 0, 0 with its measured size; this width and height are what dispatchTouch
            // uses for its inside test.
            this.view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    public static int toMeasureSpecMode(int value) {
        int specMode;
        //noinspection MagicConstant
        if (value == ViewGroup.LayoutParams.WRAP_CONTENT || value == ViewGroup.LayoutParams.MATCH_PARENT) {
            specMode = View.MeasureSpec.UNSPECIFIED;
        } else {
            specMode = View.MeasureSpec.EXACTLY;
        }
        return specMode;
    }

    /**
     * このレイヤーに関連する view にタッチを伝えます。
     *
     * @param motionEvent タッチイベント。
     * @return 描画範囲内にあるなら true。
     */
    public boolean dispatchTouch(MotionEvent motionEvent) {
        if (view != null && getRootLayer() != null) {
            rect[2] = 0;
            rect[1] = 0;
            rect[0] = 0;

            // Converts this layer's origin into root-layer coordinates, and the subtraction below
            // treats the event as being in those coordinates. Example: origin 100, 50 and a touch
            // at 130, 70 give 30, 20 for the view.
            convertPointToLayer(rect, getRootLayer());
            float x = rect[0];
            float y = rect[1];
            motionEvent.offsetLocation(-x, -y);
            float eventX = motionEvent.getX();
            float eventY = motionEvent.getY();
            // Edges count as inside, and the view gets the event whether or not it is inside.
            boolean isInside = 0 <= eventX && eventX <= view.getWidth() && 0 <= eventY && eventY <= view.getHeight();
            view.dispatchTouchEvent(motionEvent);
            // Undoes the offset so the caller's event is unchanged after dispatch.
            motionEvent.offsetLocation(x, y);
            return isInside;
        }
        return false;
    }
}
