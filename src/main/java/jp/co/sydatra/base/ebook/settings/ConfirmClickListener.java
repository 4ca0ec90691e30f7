/*
 * Forwards every click on the view it is attached to to the host fragment's onLockToggleClick,
 * keeping no state of its own.
 */
package jp.co.sydatra.base.ebook.settings;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final SecretLibraryFragment host;

    public ConfirmClickListener(SecretLibraryFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.onLockToggleClick();
    }
}
