/*
 * AccountCallback whose five methods all do nothing. It can be passed wherever a callback is
 * required and every result may be dropped.
 */
package jp.co.sydatra.base.ebook.util;

public final class EmptyListener implements AccountScreen.AccountCallback {

	@Override
	public void onResult(boolean success, String message) {
	}

	@Override
	public void onError(int errorCode, String errMessage) {
	}

	@Override
	public void onFailure(int failureCode, String errMessage) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onRetry() {
	}

}
