package jp.co.sydatra.base.ebook.util2;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.DeviceUnregisterDialog;

/**
 * Answers the unregister dialog. Success and failure each show a one-button dialog whose OK either
 * closes the screen or asks for a retry. Cancel goes straight to the callback.
 */
public class UnregisterCallback implements DeviceUnregisterDialog.SelectionListener {

	public final AccountScreen owner;

	public UnregisterCallback(AccountScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		b.b.a.l.a_2 builder = new b.b.a.l.a_2(AccountScreen.contextOf(this.owner));
		builder.a(false);
		builder.a(this.owner.getString(StringResourceIds.unregist_device_complete));
		builder.c(this.owner.getString(StringResourceIds.ok), new UnregisterOkListener(this));
		builder.a().show();
	}

	@Override
	public void onCancel() {
		AccountScreen.getCallback(this.owner).onCancel();
	}

	@Override
	public void onFailure(int failureCode) {
		b.b.a.l.a_2 builder = new b.b.a.l.a_2(AccountScreen.contextOf(this.owner));
		builder.a(false);
		builder.a(this.owner.getString(StringResourceIds.unregist_device_failed));
		builder.c(this.owner.getString(StringResourceIds.ok), new UnregisterRetryListener(this));
		builder.a().show();
	}

}
