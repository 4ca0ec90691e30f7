package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;

/**
 * [SeriesFragment]のリスナ
 *
 */
public class ShelfPanelListener
	implements	SeriesFragment.SeriesListener{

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
	public ShelfPanelListener(SeriesFragment	obj, BottomSheetFragment.Views	listener){
		parent	= obj;
		this.listener	= listener;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.ui.bookshelf.
	 * SeriesFragment.SeriesListener
	 * #onBookAdded()
	 */
	@Override
	public void onBookAdded(){
		listener.speedDial.hide();
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.ui.bookshelf.
	 * SeriesFragment.SeriesListener
	 * #onBookRemoved()
	 */
	@Override
	public void onBookRemoved(){
		listener.speedDial.show();
	}
}
