package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.bookshelf2.ShelfController;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView3;

/**
 * 対象インデックス配列をコンテナに存在するインスタンス配列から収集する.
 */
public class SelectedIndexCollector implements ItemVisitor<PageView3> {

	public final ArrayList indices;
	public final ShelfEditCallback fragment;

	/**
	 * コンストラクタ.
	 *
	 * @param shelfEditCallback {@link ShelfEditCallback}
	 * @param indices           インデックス配列
	 */
	public SelectedIndexCollector(final ShelfEditCallback shelfEditCallback, final ArrayList indices) {
		this.fragment = shelfEditCallback;
		this.indices = indices;
	}

	@Override
	public boolean visit(final IndexedItem<PageView3> item) {
		// Each item's tag must be a ShelfController; any other type throws ClassCastException, and
		// a null tag throws NullPointerException.
		final ShelfController controller = (ShelfController) item.getItem().getTag();
		// Only changed items are collected. Indices are appended in visit order, and the caller
		// relies on that order.
		if (controller.changed) {
			indices.add(item.getIndex());
		}
		return false;
	}

}
