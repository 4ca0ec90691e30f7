/*
 * Toggles the Touch ID lock setting of SecretLibraryFragment, keeping its checkbox and AppSettings
 * in step. Turning it off needs no authentication. Turning it on depends on the API level: from
 * 28, a BiometricPrompt runs and TouchIdAuthCallback enables the setting on success; from 23 to
 * 27, enrolled fingerprints enable it at once; otherwise the unregistered notice appears.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.Build;
import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class TouchIdToggleListener implements View.OnClickListener {
    public final SecretLibraryFragment owner;

    public TouchIdToggleListener(SecretLibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.isTouchId()) {
            owner.mTouchIdCheckBox.setChecked(false);
            AppSettings.setTouchId(false);
        } else if (Build.VERSION.SDK_INT >= 28) {
            // getMainExecutor is available only from API 28, so this branch must stay behind the
            // version check; the prompt is stored in the fragment's field.
            owner.mBiometricPrompt = (new androidx.biometric.BiometricPrompt(owner.getActivity(),
                            owner.getActivity().getMainExecutor(),
                            new TouchIdAuthCallback(this)));
            owner.mBiometricPrompt.authenticate(owner.buildPromptInfo(StringResourceIds.preference_library_secret_touchid_title,
                            StringResourceIds.library_secret_touchid_check_message,
                            StringResourceIds.cancel));
        } else if (Build.VERSION.SDK_INT < 23 ||
                owner.mFingerprintManager == null ||
                !owner.mFingerprintManager.hasEnrolledFingerprints()) {
            owner.showPasswordDialog(StringResourceIds.preference_library_secret_touchid,
                    StringResourceIds.library_secret_touchid_unregistered_message, null);
        } else {
            owner.mTouchIdCheckBox.setChecked(true);
            AppSettings.setTouchId(true);
        }
    }
}
