/*
 * Drives an AccountScreen's progress view and callback from login events. onStarted shows the
 * view, and each terminal outcome hides it before reporting. The exception is a successful finish
 * with newDeviceFlag set, which leaves the view showing and reports nothing. onLoginDone ignores
 * its event entirely.
 */
package jp.co.sydatra.base.ebook.util;

import android.view.View;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.account.LoginListener;

public class ProgressListener implements LoginListener {

	public final AccountScreen owner;

	public ProgressListener(AccountScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onStarted(EventObject event) {
		AccountScreen.getProgressView(this.owner).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoginDone(boolean successOrForbidden, EventObject event) {
	}

	@Override
	public void onCloudRegistered(boolean success, EventObject event) {
		this.hideProgress();
		EbookApplication.getContentManager().refresh();
		// Content is refreshed before the result is reported, and the message passed on is the one
		// stored on the owner rather than one taken from the event.
		AccountScreen.getCallback(this.owner).onResult(success, AccountScreen.getMessage(this.owner));
	}

	@Override
	public void onAccountChecked(boolean success, int errorCode, String errorMessage, EventObject event) {
		if (!success) {
			this.hideProgress();
			AccountScreen.getCallback(this.owner).onError(errorCode, errorMessage);
		}
	}

	@Override
	public void onFinished(boolean success, boolean newDeviceFlag, int failureCode, String failureMessage, EventObject event) {
		if (success) {
			if (!newDeviceFlag) {
				this.hideProgress();
				AccountScreen.getCallback(this.owner).onResult(success, null);
			}
		} else {
			this.hideProgress();
			// Failure code 26 opens an error dialog whose button retries the login, instead of
			// reporting onFailure to the callback.
			if (failureCode == 26) {
				AccountScreen.showErrorDialog(this.owner, failureMessage, new RetryClickListener(this));
			} else {
				AccountScreen.getCallback(this.owner).onFailure(failureCode, failureMessage);
			}
		}
	}

	public final void hideProgress() {
		if (AccountScreen.getProgressView(owner) != null) {
			AccountScreen.getProgressView(owner).setVisibility(View.GONE);
		}
		// The reference is cleared after hiding, so a second call finds null and skips
		// setVisibility.
		AccountScreen.setProgressView(owner, null);
	}

}
