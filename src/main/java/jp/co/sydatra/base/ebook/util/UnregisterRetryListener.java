/*
 * OK listener for the unregister-failed alert. Any click forwards onRetry to the callback of the
 * AccountScreen reached through its UnregisterCallback.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

public class UnregisterRetryListener implements DialogInterface.OnClickListener {

	public final UnregisterCallback owner;

	public UnregisterRetryListener(UnregisterCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AccountScreen.getCallback(this.owner.owner).onRetry();
	}

}
