/*
 * Frees a shelf PageSprite when it is recycled: the image on its BitmapLayer root is recycled and
 * cleared, and its book's listeners are removed. Click and long press are ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class GridBitmapRecycleListener implements PageSprite.SpriteListener {
	public final BookshelfFragment activity;

	public GridBitmapRecycleListener(BookshelfFragment fragment) {
		this.activity = fragment;
	}

	@Override
	public void onClick(PageSprite sprite) {

	}

	@Override
	public void onLongPress(PageSprite sprite) {

	}

	@Override
	public void onRecycling(PageSprite sprite) {
		// The root node must be a BitmapLayer; the cast fails for any other kind.
		Bitmap bitmap = ((BitmapLayer) sprite.getRootNode()).getBitmap();

		// プレースホルダーとして利用している単一のインスタンスが破棄されないように
		// 画像の解放
		if (bitmap != null && bitmap != LibraryBaseFragment.defaultCover) {
			bitmap.recycle();
			((BitmapLayer) sprite.getRootNode()).setBitmap(null);
		}
		// 監視の解除
		BookItem book = (BookItem) sprite.getTag();
		// Clearing listeners stops the book from pushing updates into a sprite that may be rebound
		// to another book.
		book.clearListeners();
	}
}
