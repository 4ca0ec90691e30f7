/*
 * Dialog button listener that asks the sample activity to open its viewer again, whichever button
 * is pressed.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.SampleActivity;

public class ReloadClickListener implements DialogInterface.OnClickListener {
	private final SampleActivity activity;
	public ReloadClickListener(SampleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.openViewer();
	}
}
