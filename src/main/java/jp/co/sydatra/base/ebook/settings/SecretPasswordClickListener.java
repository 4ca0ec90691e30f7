package jp.co.sydatra.base.ebook.settings;

import android.view.View;

/**
 * Click handler that passes straight to the fragment's password registration and keeps no state of its
 * own.
 */
public class SecretPasswordClickListener implements View.OnClickListener {
    public final SecretLibraryFragment owner;

    public SecretPasswordClickListener(SecretLibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPasswordEdit();
    }
}
