/*
 * Dialog button listener that starts the activity's inner RegisterReadonTask with the key and
 * value given at construction, passed in that order as a two-element String array.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.SampleActivity;

public class SampleTaskClickListener implements DialogInterface.OnClickListener {
	private final SampleActivity activity;
	private final String key;
	private final String value;

	public SampleTaskClickListener(SampleActivity activity, String key, String value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.new RegisterReadonTask().execute(new String[] { this.key, this.value });
	}
}
