/*
 * Forwards each orientation that the screen orientation helper resolves to
 * BaseActivity.updateLockButton, which turns and shows the lock button.
 */
package jp.co.sydatra.base.ebook;

import jp.co.sydatra.base.ebook.ui.ScreenOrientationHelper;

public class OrientationChangeListener implements ScreenOrientationHelper.OrientationListener {


	public final BaseActivity activity;

	public OrientationChangeListener(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onOrientationResolved(int orientation) {

		activity.updateLockButton(orientation);
	}
}
