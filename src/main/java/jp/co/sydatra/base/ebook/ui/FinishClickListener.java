/*
 * Dialog button listener that finishes the sample activity it was built with, whichever button was
 * pressed.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.SampleActivity;

/**
 * サンプル画面を終了させる。
 *
 */
public class FinishClickListener implements DialogInterface.OnClickListener {
	private final SampleActivity activity;
	public FinishClickListener(SampleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
