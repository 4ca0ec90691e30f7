/*
 * Draws a BookDetailSlide: it copies the layer's presented values into the slide's bounds array
 * and fills the rectangle at (x, y) with the stored width and height. It then lets the base layer
 * draw, paints the indicator path in the same paint and clips to that width and height. Attaching
 * to a parent adds the slide's touch layer as a child if it has no parent yet; detaching calls
 * onCleared.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import app.layer.Layer;

/**
 * BookDetailSlide の背景と指示マークを描画し、
 * タッチ対象の View の Layer をぶら下げるレイヤー
 */
public class PageItemView extends Layer {

	public final BookDetailSlide owner;

	public PageItemView(BookDetailSlide owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void drawContent(Canvas canvas) {
		getPresentation().copyInto(BookDetailSlide.getBounds(owner));
		canvas.drawRect(BookDetailSlide.getBounds(owner)[0], BookDetailSlide.getBounds(owner)[1],
				BookDetailSlide.getBounds(owner)[0] + BookDetailSlide.getBounds(owner)[2],
				BookDetailSlide.getBounds(owner)[1] + BookDetailSlide.getBounds(owner)[3],
				BookDetailSlide.getPaint(owner));
		super.drawContent(canvas);
		canvas.drawPath(BookDetailSlide.getPath(owner), BookDetailSlide.getPaint(owner));
		canvas.clipRect(0, 0, BookDetailSlide.getBounds(owner)[2],
				BookDetailSlide.getBounds(owner)[3]);
	}

    @Override
    public void onSuperlayerAttached(Layer superlayer) {
        super.onSuperlayerAttached(superlayer);
        BookDetailSlide.prepareDraw(owner);
    }

    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        BookDetailSlide.finishDraw(owner);
    }
}
