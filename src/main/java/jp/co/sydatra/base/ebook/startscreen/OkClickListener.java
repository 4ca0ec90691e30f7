/*
 * Passes a click on the OK button to the selection dialog fragment's onClickOkButton. The
 * ButterKnife debouncing base invokes doClick and drops rapid repeated clicks. The view binding is
 * kept alongside the fragment, but doClick uses only the fragment.
 */
package jp.co.sydatra.base.ebook.startscreen;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment_ViewBinding;

public class OkClickListener extends DebouncingOnClickListener {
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
	public OkClickListener(final ScreenSelectionDialogFragment_ViewBinding binding, final ScreenSelectionDialogFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}

	/**
	 * クリックをフラグメントに伝える
	 */
	@Override
	public void doClick(final View v) {
		this.fragment.onClickOkButton();
	}
}
