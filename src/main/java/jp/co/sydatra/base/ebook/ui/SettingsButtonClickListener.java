/*
 * Settings button handler built on ButterKnife's DebouncingOnClickListener, which ignores further
 * clicks until its debounce resets; each accepted click calls the fragment's onClickSettingButton.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 設定ボタンのクリック処理
 *
 */
public class SettingsButtonClickListener extends DebouncingOnClickListener
{
	private final BaseLeftMenuFragment fragment;
	private final BaseLeftMenuFragment_ViewBinding binding;
	public SettingsButtonClickListener(BaseLeftMenuFragment_ViewBinding binding,	BaseLeftMenuFragment fragment)
	{
		this.binding = binding;
		this.fragment = fragment;
	}
	@Override
	public void doClick(View view)
	{
		this.fragment.onClickSettingButton();
	}
}
