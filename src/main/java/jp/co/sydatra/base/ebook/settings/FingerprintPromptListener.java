/*
 * Turns the answer to a yes/no dialog into the Touch ID setting. The negative button or cancelling
 * stores false. Any other button stores true only when the host's fingerprint manager reports
 * enrolled fingerprints; otherwise it shows the host's password dialog with the not-registered
 * message under the given title.
 */
package jp.co.sydatra.base.ebook.settings;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class FingerprintPromptListener implements BaseDialogFragment.Callback {
	public final SecretLibraryFragment host;
	public final int titleId;
	
	public FingerprintPromptListener(SecretLibraryFragment host, int titleId) {
		this.host = host;
		this.titleId = titleId;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	@SuppressWarnings("deprecation")
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			AppSettings.setTouchId(false);
			return;
		}
		// The check box is ticked in the same branch that saves true, so screen and AppSettings
		// agree. With no enrolment, neither is changed here.
		if (!host.mFingerprintManager.hasEnrolledFingerprints()) {
			host.showPasswordDialog(titleId, StringResourceIds.library_secret_touchid_unregistered_message, null);
		} else {
			Toast.makeText(host.getContext(), StringResourceIds.library_secret_touchid_use_message,
                    Toast.LENGTH_LONG).show();
			host.mTouchIdCheckBox.setChecked(true);
			AppSettings.setTouchId(true);
		}
	}
	
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
		AppSettings.setTouchId(false);
	}
}
