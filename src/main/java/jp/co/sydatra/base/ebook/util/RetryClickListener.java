/*
 * Dialog click listener that asks the AccountScreen behind its ProgressListener to retry the
 * login, without checking which button was pressed.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {

	public final ProgressListener owner;

	public RetryClickListener(ProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AccountScreen.retryLogin(this.owner.owner);
	}

}
