/*
 * Validates the password and confirmation typed in a registration dialog. When both pass, it
 * stores the password and flips the bookshelf lock flag. Each failed check shows a
 * registration-titled message dialog with a SelectionCallback. Success shows the registered
 * message with a LockPasswordCallback, then calls the host's update.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class SecretPasswordRegistListener implements BaseDialogFragment.Callback {
    /**
     * The pattern is anchored at both ends, so a match needs one or more ASCII letters or digits
     * and nothing else. Empty text, spaces and non-ASCII characters fail.
     */
    public final Pattern alphanumericPattern = Pattern.compile("^[a-zA-Z0-9]+$");
    public final BookshelfSettingsMenu host;
    public final BookShelfModel lockSettings;

    public SecretPasswordRegistListener(BookshelfSettingsMenu host, BookShelfModel lockSettings) {
        this.host = host;
        this.lockSettings = lockSettings;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        // Built once up front and shared by every error dialog below.
        SelectionCallback c = new SelectionCallback(this, dialog);
        EditText pwd = (EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext);
        EditText confirm = (EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext_confirm);
        Matcher m = this.alphanumericPattern.matcher(pwd.getText().toString());
        Matcher cm = this.alphanumericPattern.matcher(confirm.getText().toString());
        // If either field fails the pattern and both hold non-blank text, for example "ab cd" and
        // "abcd", the invalid error is shown. If either field is blank, the empty error is shown,
        // even when the other field holds symbols.
        if (!m.matches() || !cm.matches()) {
            if (StringUtils.isNotBlank(pwd.getText().toString())
                    && StringUtils.isNotBlank(confirm.getText().toString())) {
                host.showMessageDialog(StringResourceIds.library_secret_regist_password_title,
                        StringResourceIds.library_secret_password_invalid_error, c);
            } else {
                host.showMessageDialog(StringResourceIds.library_secret_regist_password_title,
                        StringResourceIds.library_secret_password_empty_error_regist, c);
            }
        } else if (StringUtils.isNotBlank(pwd.getText().toString())) {
            if (pwd.getText().toString().equals(confirm.getText().toString())) {
                String p = pwd.getText().toString();
                // The length must be 4 to 12 characters inclusive: "abc" gives the invalid error,
                // while "abcd1234" passes.
                if (p.length() < 4 || p.length() > 12) {
                    host.showMessageDialog(StringResourceIds.library_secret_regist_password_title,
                            StringResourceIds.library_secret_password_invalid_error, c);
                } else {
                    LibrarySecretUtils.registerSecretPassword(p);
                    // Sets the lock to the opposite of the bookshelf's current lock flag, so an
                    // unlocked shelf becomes locked and a locked one becomes unlocked.
                    this.lockSettings.setLocked(!this.lockSettings.getBookShelf().isLockFlag());
                    host.showMessageDialog(StringResourceIds.library_secret_regist_password_title,
                            StringResourceIds.library_secret_password_registed, new LockPasswordCallback(this));
                    // Called right after showMessageDialog returns, not from the success dialog's
                    // callback.
                    this.host.update();
                }
            } else {
                host.showMessageDialog(StringResourceIds.library_secret_regist_password_title,
                        StringResourceIds.library_secret_password_notequal_error, c);
            }
        } else {
            host.showMessageDialog(StringResourceIds.library_secret_regist_password_title,
                    StringResourceIds.library_secret_password_invalid_error, c);
        }
    }

    /**
     * Cancelling registers nothing and shows no message.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
