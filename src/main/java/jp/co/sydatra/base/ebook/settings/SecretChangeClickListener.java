package jp.co.sydatra.base.ebook.settings;

import android.view.View;

/**
 * Click handler that passes the password reminder to the owning fragment and keeps no state of its
 * own.
 */
public class SecretChangeClickListener implements View.OnClickListener {
    public final SecretLibraryFragment owner;

    public SecretChangeClickListener(SecretLibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showReminderDialog();
    }
}
