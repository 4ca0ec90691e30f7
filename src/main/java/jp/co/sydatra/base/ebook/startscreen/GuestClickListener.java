package jp.co.sydatra.base.ebook.startscreen;

import android.view.View;

import c.a.b_2;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment_ViewBinding;

/**
 * ゲストログインセルクリックリスナー
 */
public class GuestClickListener extends b_2 {
	/**
	 * バインディング
	 */
	public final ScreenSelectionDialogFragment_ViewBinding binding;

	public final ScreenSelectionDialogFragment fragment;

	/**
	 * コンストラクタ
	 * 
	 * @param binding
	 * @param fragment
	 */
	public GuestClickListener(final ScreenSelectionDialogFragment_ViewBinding binding, final ScreenSelectionDialogFragment fragment) {
		// The binding is stored but not read in this class.
		this.binding = binding;
		this.fragment = fragment;
	}

	/**
	 * クリックをフラグメントに伝える
	 */
	@Override
	public void a(final View v) {
		// The clicked view is ignored; every click is passed to the fragment's onClickGuestButton.
		this.fragment.onClickGuestButton();
	}
}
