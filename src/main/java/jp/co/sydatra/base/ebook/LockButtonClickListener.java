/*
 * Toggles the orientation lock when the lock button is clicked, keeps the button visible and
 * restarts its two-second fade timer.
 */
package jp.co.sydatra.base.ebook;

import android.view.View;

public class LockButtonClickListener implements View.OnClickListener {


	public final BaseActivity activity;

	public LockButtonClickListener(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The selected state is the lock flag itself: it is flipped first and then passed to
		// lockOrientation.
		v.setSelected(!v.isSelected());
		activity.orientationSensor.lockOrientation(activity, v.isSelected());
		BaseActivity.getLockButton(activity).setVisibility(View.VISIBLE);
		BaseActivity.getLockButton(activity).setAlpha(1f);
		BaseActivity.getLockButton(activity).removeCallbacks(BaseActivity.getHideButtonTask(activity));
		BaseActivity.getLockButton(activity).postDelayed(BaseActivity.getHideButtonTask(activity), 2000);
		// After unlocking, the button turns back upright.
		if(!activity.orientationSensor.isLocked()) {

			BaseActivity.getLockButton(activity).animate().rotation(0f).setDuration(400);
		}
	}
}
