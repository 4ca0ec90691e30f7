/*
 * OK listener for the unregister-complete alert. Any click finishes the AccountScreen held by its
 * UnregisterCallback.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

public class UnregisterOkListener implements DialogInterface.OnClickListener {

	public final UnregisterCallback owner;

	public UnregisterOkListener(UnregisterCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AccountScreen.finishScreen(this.owner.owner);
	}

}
