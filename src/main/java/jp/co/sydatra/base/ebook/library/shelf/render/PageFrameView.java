/*
 * Draws a page's bitmap, then copies the layer's presented values into the owning PageSprite's
 * corner array, turns them into its bounds and lets PageSprite draw on top; when Debug.enabled is
 * set, it also outlines those bounds.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import app.layer.Layer;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;

/**
 * 本棚のページ向けビットマップ描画クラス
 *
 */
public class PageFrameView extends BitmapLayer {

	public final PageSprite owner;

	public PageFrameView(PageSprite owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		RectF bounds = owner.bounds;
		Layer.ValueProvider presentation = getPresentation();
		float[] cornerValues = owner.cornerValues;
		presentation.copyInto(cornerValues);
		computeBounds(bounds, cornerValues);
		PageSprite.drawFor(owner, canvas);
		if(Debug.enabled)
			canvas.drawRect(owner.bounds, PageSprite.getShadowPaint());
	}
}
