package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import app.layer.Layer;

/**
 * PageView2 の背景と指示マークを描画し、
 * タッチ対象の View の Layer をぶら下げるレイヤー
 */
public class PageItemView extends Layer {

	public final PageView2 owner;

	public PageItemView(PageView2 owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Fills the owner's bounds (x, y, width, height) from the presentation, then paints the
	 * background and draws the indicator over the content. The clip is set last, so it only
	 * affects drawing that follows.
	 */
	@Override
	public void drawContent(Canvas canvas) {
		getPresentation().copyInto(PageView2.getBounds(owner));
		canvas.drawRect(PageView2.getBounds(owner)[0], PageView2.getBounds(owner)[1],
				PageView2.getBounds(owner)[0] + PageView2.getBounds(owner)[2],
				PageView2.getBounds(owner)[1] + PageView2.getBounds(owner)[3],
				PageView2.getPaint(owner));
		super.drawContent(canvas);
		canvas.drawPath(PageView2.getPath(owner), PageView2.getPaint(owner));
		canvas.clipRect(0, 0, PageView2.getBounds(owner)[2],
				PageView2.getBounds(owner)[3]);
	}

    /**
     * Attaching to a superlayer also attaches the touch handler layer.
     */
    @Override
    public void onSuperlayerAttached(Layer superlayer) {
        super.onSuperlayerAttached(superlayer);
        PageView2.prepareDraw(owner);
    }

    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        PageView2.finishDraw(owner);
    }
}
