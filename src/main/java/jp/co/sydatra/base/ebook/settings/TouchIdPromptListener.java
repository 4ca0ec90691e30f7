/*
 * Acts on a dialog asking whether to enable Touch ID. The negative button or cancelling saves
 * false. Any other choice starts biometric authentication with the stored title and message and a
 * cancel label. The setting is turned on only later, by TouchIdCallback on success.
 */
package jp.co.sydatra.base.ebook.settings;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class TouchIdPromptListener implements BaseDialogFragment.Callback {
	public final SecretLibraryFragment host;
	public final int messageId;
	public final int titleId;
	
	public TouchIdPromptListener(SecretLibraryFragment host, int titleId, int messageId) {
		this.host = host;
		this.titleId = titleId;
		this.messageId = messageId;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.P)
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			AppSettings.setTouchId(false);
			return;
		}
		
		// Context.getMainExecutor needs API 28, matching the TargetApi annotation. Callbacks
		// therefore run on the main thread, where TouchIdCallback updates views.
		host.mBiometricPrompt = (new androidx.biometric.BiometricPrompt(host.getActivity(), host.getActivity().getMainExecutor(), new TouchIdCallback(this)));
		host.mBiometricPrompt.authenticate(host.buildPromptInfo(titleId, messageId, StringResourceIds.cancel));
	}
	
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
		AppSettings.setTouchId(false);
	}
}
