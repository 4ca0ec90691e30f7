package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import b.k.a.b_2;

import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerPanelListener implements b_2.c_2 {
	public final ViewerActivity activity;

	public ViewerPanelListener(ViewerActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void a(int state) {
	}

	@Override
	public void a(View view, float position) {
	}

	/**
	 * Only this callback reacts, by showing the overlay. The other three callbacks do nothing.
	 */
	@Override
	public void a(View view) {
		ViewerActivity.getOverlayOf(activity).showOverlay();
	}

	@Override
	public void b(View view) {

	}
}
