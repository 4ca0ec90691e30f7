/*
 * Handles the reset button of SecretLibraryFragment. When the Touch ID setting is on and the
 * device runs API 23 or higher, the reset waits behind fingerprint authentication, whose callback
 * and cancel listener receive this listener and a new CancellationSignal. Otherwise the fragment's
 * reset confirmation opens at once.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class SecretResetClickListener implements View.OnClickListener {
    public final SecretLibraryFragment owner;

    public SecretResetClickListener(SecretLibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.isTouchId() && Build.VERSION.SDK_INT >= 23) {
            CancellationSignal cancellationSignal = new CancellationSignal();
            owner.fingerprintAuth(
                    StringResourceIds.preference_library_secret_section_reset,
                    0,
                    new ResetCallback(this),
                    new ResetCancelListener(this, cancellationSignal));
        } else {
            owner.confirmResetApp();
        }
    }
}
