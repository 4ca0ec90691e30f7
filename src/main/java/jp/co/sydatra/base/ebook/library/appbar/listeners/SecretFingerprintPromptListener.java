/*
 * Handles the same choice as SecretFingerprintDialogListener, but checks enrolment through
 * FingerprintManager instead of showing a biometric prompt. The negative button or a cancel turns
 * Touch ID off. With no enrolled fingerprints, a notice opens and the setting is left unchanged;
 * otherwise Touch ID is turned on with a toast. The notice path refreshes the main frame when
 * SecretTouchIdUnregisteredListener sees it close; the other paths refresh it at once.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class SecretFingerprintPromptListener implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu host;
    public final FingerprintManager fingerprintManager;
    /**
     * String resource id reused as the title of the not-enrolled notice.
     */
    public final int titleResId;

    public SecretFingerprintPromptListener(BookshelfSettingsMenu host, FingerprintManager fingerprintManager, int titleResId) {
        this.host = host;
        this.fingerprintManager = fingerprintManager;
        this.titleResId = titleResId;
    }

    @Override
    @TargetApi(23)
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        // negative button
        if (result == -2) {
            AppSettings.setTouchId(false);
            this.host.notifyMainFrameChanged();
        } else if (!this.fingerprintManager.hasEnrolledFingerprints()) {
            Bundle args = new Bundle();
            args.putInt("titleId", this.titleResId);
            args.putInt("messageId", StringResourceIds.library_secret_touchid_unregistered_message);
            new BaseDialogFragment().showDialog(this.host.getFragmentManagerInstance(), 1000, args, new SecretTouchIdUnregisteredListener(this));
        } else {
            Toast.makeText(this.host.getPopupContext(), StringResourceIds.library_secret_touchid_use_message, Toast.LENGTH_LONG).show();
            AppSettings.setTouchId(true);
            this.host.notifyMainFrameChanged();
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        AppSettings.setTouchId(false);
        this.host.notifyMainFrameChanged();
    }
}
