/*
 * Colors a left-menu fragment's app bar from a generated Palette. It uses the vibrant swatch
 * first, then the muted swatch, and falls back to the app's own color resource when the image
 * yields neither. It does nothing if the palette is null or the fragment's app bar is not set.
 */
package jp.co.sydatra.base.ebook.ui;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;

public class AppBarColorListener implements Palette.PaletteAsyncListener {
	private final BaseLeftMenuFragment fragment;

	public AppBarColorListener(BaseLeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGenerated(Palette palette) {
		if ((palette == null) || (this.fragment.mAppBarLayout == null)) {
			return;
		}
		Palette.Swatch swatch = palette.getVibrantSwatch();
		if (swatch != null) {
			this.fragment.mAppBarLayout.setBackgroundColor(swatch.getRgb());
		} else {
			swatch = palette.getMutedSwatch();
			if (swatch != null) {
				this.fragment.mAppBarLayout.setBackgroundColor(swatch.getRgb());
			} else {
				BaseLeftMenuFragment leftMenuFragment = this.fragment;
				leftMenuFragment.mAppBarLayout.setBackgroundColor(ContextCompat.getColor(leftMenuFragment.getContext(), ColorRes.appcolor));
			}
		}
	}
}
