/*
 * Receives the result of a reminder registration and reports it through the host of the owning
 * password dialog listener.
 */
package jp.co.sydatra.base.ebook.settings;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.library.PasswordListener;

/**
 * リマインダ登録の結果受取
 */
public class ReminderResultListener implements PasswordListener {
	public final PasswordDialogListener owner;

	/**
	 * コンストラクタ
	 * 
	 * @param listener
	 */
	public ReminderResultListener(final PasswordDialogListener listener) {
		this.owner = listener;
	}

	@Override
	public void onResult(final boolean authResult, final int resultCode,
			final String resultContents, final EventObject event) {
		// Any positive result code shows the network error dialog, while zero or a negative code
		// shows the completion message. Both dialogs get a null callback, so no re-entry follows.
		if (resultCode > 0) {
			// 通信エラー. 再入力はしない
			this.owner.host.showPasswordDialog(StringResourceIds.error_network_title,
					StringResourceIds.error_network_need_connection, null);
		} else {
			// OK
			owner.host.showPasswordDialog(StringResourceIds.preference_library_secret_section_reminder,
					StringResourceIds.preference_reminder_complete, null);
		}
	}
}
