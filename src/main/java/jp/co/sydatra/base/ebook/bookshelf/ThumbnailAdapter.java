/*
 * Binds PageSprite covers for a FlowLayout from the holder item's book list, reusing the recycled
 * sprite when one is passed. Each bound sprite uses ResizeAspectBottom scaling and the owner's
 * host listener. Its book gets a selection callback from BookshelfFragment that is fired once
 * straight away.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ThumbnailAdapter implements FlowLayout.ItemAdapter<PageSprite> {

	public final ObjectSelectListener holder;

	public ThumbnailAdapter(ObjectSelectListener holder) {
		this.holder = holder;
	}

	@Override
	public int getCount() {
        return holder.item.getUnmodifiableBooks().size();
	}

	@Override
	public PageSprite createAt(int index, PageSprite recycled) {
		PageSprite pageSprite = recycled;
		if (pageSprite == null) pageSprite = PageSprite.obtain();

		// An index at or past getCount returns the sprite unbound, keeping whatever tag and
		// listener it had.
		if (index >= getCount()) return pageSprite;

		BookItem book = holder.item.getUnmodifiableBooks().get(index);
		pageSprite.setTag(book);
		pageSprite.setScaleType(BitmapLayer.ScaleType.ResizeAspectBottom);
		pageSprite.setListener(holder.owner.host);

		book.setListener(BookshelfFragment.createSelectionCallbackStatic(holder.owner.fragment, holder.view, pageSprite));
		// notifyListener fires the new callback once, so the sprite reflects the book's current
		// state without waiting for a change.
		book.notifyListener();
		return pageSprite;
	}
}
