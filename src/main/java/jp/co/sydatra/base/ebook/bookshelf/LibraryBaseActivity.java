/*
 * Declares what a library activity must provide: edit state, the BookShelfManager, view refresh,
 * the drawer menu, a CacheLimitGate, and tooltip setup and marking. isSplitLayout is the one
 * concrete method, and TopBarType lists the top bar states.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.cache.CacheLimitGate;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

abstract public class LibraryBaseActivity extends BaseActivity {
	public abstract boolean isEditable();
	public abstract BookShelfManager getBookTarget();
	public abstract void refreshView();
	public abstract DrawerLayoutMenu getDrawerMenu();

	public abstract CacheLimitGate getSelectionState();
	/**
	 * Each tooltip method takes an IconTooltipKey naming the tooltip to act on. setupTooltip
	 * attaches to an ImageView and setupTooltipFrame to a FrameLayout.
	 */
	public abstract void setupTooltip(Context context, TooltipManager.IconTooltipKey tipKey, final ImageView view);
	public abstract void markTooltip(TooltipManager.IconTooltipKey tipKey);
	public abstract void setupTooltipFrame(Context context, TooltipManager.IconTooltipKey tipKey, FrameLayout view);



	/**
	 * The library has one layout only: the menus are drawers over the shelf, never beside it.
	 */
	public boolean isSplitLayout() {
		return false;
	}

	/**
	 * Ordinals follow declaration order, so inserting a constant shifts the ordinals of every
	 * constant after it.
	 */
	public static enum TopBarType {
        /** 通常状態 */
		TOPBAR_MAIN,
        /** 編集状態 */
		TOPBAR_EDIT,
		/** Cloud表示状態 */
		TOPBAR_CLOUD,
        /** Dropbox表示状態 */
		TOPBAR_DROPBOX,
		/** スマート書斎 */
		TOPBAR_SMART_CONDITION,
		/** セレクター */
		TOPBAR_SELECTOR,
		/** サンプル本の一覧 */
		TOPBAR_SAMPLE_LIST

	}




}
