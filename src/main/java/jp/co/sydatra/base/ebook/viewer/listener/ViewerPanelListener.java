/*
 * Drawer listener for the viewer: closing the drawer shows the activity's overlay again, and
 * opening, sliding and state changes are ignored.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerPanelListener implements DrawerLayout.DrawerListener {
	public final ViewerActivity activity;

	public ViewerPanelListener(ViewerActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onDrawerStateChanged(int state) {
	}

	@Override
	public void onDrawerSlide(View view, float position) {
	}

	@Override
	public void onDrawerClosed(View view) {
		ViewerActivity.overlayOf(activity).showOverlay();
	}

	@Override
	public void onDrawerOpened(View view) {

	}
}
