/*
 * Frees a cover sprite's bitmap when the sprite is recycled, then detaches its book item's
 * listeners; clicks and long presses are ignored here.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class BitmapRecycleListener implements PageSprite.SpriteListener {
	public final BiaxialBookshelfFragment shelf;
	
	public BitmapRecycleListener(BiaxialBookshelfFragment shelf) {
		this.shelf = shelf;
	}
	
	@Override
	public void onRecycling(PageSprite t) {
		// The shared default cover must not be recycled.
		Bitmap bitmap = ((BitmapLayer)t.getRootNode()).getBitmap();
		// Dropping the layer's reference after recycle keeps the layer from holding a recycled
		// bitmap.
		if (bitmap != null && bitmap != LibraryBaseFragment.defaultCover) {
			bitmap.recycle();
			((BitmapLayer)t.getRootNode()).setBitmap(null);
		}
		((BookItem)t.getTag()).clearListeners();
	}
	@Override
	public void onClick(PageSprite t) {
	}
	@Override
	public void onLongPress(PageSprite t) {
	}
}
