/*
 * Passes layer attachment events to the owning PageSprite: attaching to a superlayer calls
 * PageSprite.invokeClick and detaching calls PageSprite.invokeLongPress, each after the base Layer
 * handling.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;

/**
 * スーパーレイヤーへの着脱を PageSprite に通知するレイヤー
 */
public class PageHandlerWrapper extends Layer {

	public final PageSprite owner;

	public PageHandlerWrapper(PageSprite owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public void onSuperlayerAttached(Layer superlayer) {
		super.onSuperlayerAttached(superlayer);
		PageSprite.invokeClick(owner);
	}
	
	@Override
	public void onSuperlayerDetached() {
		super.onSuperlayerDetached();
		PageSprite.invokeLongPress(owner);
	}
}
