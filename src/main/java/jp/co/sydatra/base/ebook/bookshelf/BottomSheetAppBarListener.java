package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryBottomSheetAppBarFragment;

/**
 * [LibraryBottomSheetAppBarFragment] のナビゲーション操作を
 * 本棚[SeriesFragment]に伝えるリスナ<br>
 *
 */
public class BottomSheetAppBarListener
	implements	LibraryBottomSheetAppBarFragment.NavigationListener{

	/**
	 * 本棚
	 */
	public final SeriesFragment parent;

	/**
	 * コンストラクタ
	 *
	 * @param obj [SeriesFragment]
	 */
	public BottomSheetAppBarListener(SeriesFragment obj){
		// Holds only the shelf fragment; navigation clicks from the app bar go straight to it.
		parent	= obj;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.view.library.appbar.
	 * LibraryBottomSheetAppBarFragment.NavigationListener
	 * #onNavigationClick()
	 */
	@Override
	public void onNavigationClick(){
		// Nothing is checked before forwarding, so every navigation click reaches the fragment.
		parent.collapseSheet();
	}
}
