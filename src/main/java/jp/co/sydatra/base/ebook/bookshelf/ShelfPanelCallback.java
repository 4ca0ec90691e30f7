package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;

/**
 * [BottomSheetFragment] のパネルコールバックリスナ
 *
 */
public class ShelfPanelCallback
	extends	BottomSheetFragment.EmptyBottomSheetListener{

	/**
	 * 親の本棚
	 */
	public final SeriesFragment parent;

	/**
	 * リスナ View
	 */
	public final BottomSheetFragment.Views listener;

	/**
	 * コンストラクタ
	 *
	 * @param obj (SeriesFragment)本棚のフラグメント
	 * @param listener (Views)リスナーView
	 */
	public ShelfPanelCallback(SeriesFragment	obj, BottomSheetFragment.Views	listener){
		// The base listener is an inner class of the bottom sheet fragment, so the shelf fragment
		// is passed as its enclosing instance. This call must come first.
		obj.super();
		parent	= obj;
		this.listener	= listener;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.ui.
	 * BottomSheetFragment.EmptyBottomSheetListener
	 * #onExpanded(android.view.View)
	 */
	@Override
	public void onExpanded(View view){
		// Expanding calls h on the speed dial, as onBookRemoved in ShelfPanelListener does.
		listener.speedDial.show();
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.ui.
	 * BottomSheetFragment.EmptyBottomSheetListener<br>
	 * #onDragging(View)
	 */
	@Override
	public void onDragging(View view) {
		// Dragging calls e, the same call onBookAdded makes.
		listener.speedDial.hide();
	}
}
