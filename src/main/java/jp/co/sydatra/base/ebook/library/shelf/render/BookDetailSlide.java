/*
 * Holds the state for one detail panel on the shelf: a fill paint, a triangular indicator path and
 * a four-value bounds array that PageItemView reads while drawing, plus a ViewLayer that passes
 * touches to an Android View. When the drawing layer is attached to a parent, it adds the touch
 * layer as its child. setAlpha reads the measured height of the view set through attachView, so
 * that view must be set first. recycle takes both layers out of their parents, drops their
 * animations, the view and the tag, so the object can be reused.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.layer.Layer;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.layer.ViewLayer;

import java.util.Collection;

/**
 * 本棚のページ表紙描画処理クラス
 */
public class BookDetailSlide implements PageSprite.SpriteHost {

	public final float[] bounds;
	public final Paint paint;
	public final Path path;
	public final Layer drawable;
	public final ViewLayer touchHandler;

	public float height;
	public float offset;

	public Object tag;
    
	public BookDetailSlide() {
		bounds = new float[4];
        
		paint = new Paint();
		paint.setColor(0xFF222222);
		paint.setStyle(Paint.Style.FILL);

		path = new Path();
		
		drawable = new PageItemView(this);
		touchHandler = new ViewLayer();

		height = 200f;
		offset = 0f;
		touchHandler.setAnchorPoint(0, 0, 0f);
		touchHandler.setPosition(0, 0, 0f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return touchHandler.dispatchTouch(event);
	}
	
	@Override
	public Object getTag() {
		return tag;
	}

	public void attachView(View view) {
		touchHandler.setView(view);
	}

	public void setHeight(float height2) {
		height = height2;
	}
	
	@Override
	public float getPressOffset() {
		return height;
	}

	@Override
	public void setPosition(float left, float top) {
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public final void attachHandler() {
		if(touchHandler.getSuperlayer() == null)
			drawable.addSublayer(touchHandler);
	}
	
	public final void onCleared() {
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public Layer getTransformNode() {
		return drawable;
	}

	/**
	 * Rebuilds the path as a triangle 40 wide with its tip up at (baseX, -20); e.g. baseX 100
	 * gives corners (100,-20), (80,0.5) and (120,0.5).
	 */
	public void buildIndicator(float baseX) {
		path.reset();
		path.moveTo(baseX, -20);
		path.lineTo(baseX - 20, 0.5f);
		path.lineTo(baseX + 20, 0.5f);
		path.close();
	}

	@Override
	public void setSize(float width, float height) {
	}

	@Override
	public float getTotalWidth() {
		return offset;
	}

	@Override
	public void setAlpha(float alpha) {
		// Measures the view with the value cast to int as the width argument and WRAP_CONTENT for
		// height, then stores the measured height, which getPressOffset returns.
		touchHandler.measureAndLayout((int) alpha, ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(touchHandler.getView().getMeasuredHeight());
	}

	@Override
	public void recycle() {
		Tween.createForThread().setRepeating(false);
		touchHandler.removeFromSuperlayer();
		touchHandler.removeAllAnimations();
		drawable.removeFromSuperlayer();
		drawable.setSublayers((Collection) null);
		drawable.removeAllAnimations();
		Tween.release();
		touchHandler.setView((View) null);
		tag = null;
	}
	
	public static float[] getBounds(BookDetailSlide s) {
		return s.bounds;
	}
	public static Paint getPaint(BookDetailSlide s) {
		return s.paint;
	}
	public static Path getPath(BookDetailSlide s) {
		return s.path;
	}
	public static void prepareDraw(BookDetailSlide s) {
		s.attachHandler();
	}
	public static void finishDraw(BookDetailSlide s) {
		s.onCleared();
	}
}
