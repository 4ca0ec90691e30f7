/*
 * Click handler for the secret library password setting. With no password yet it opens password
 * entry, first showing a caution dialog until the user has ticked that dialog's checkbox once.
 * With a password set it goes through a fingerprint check when that is enabled, and otherwise
 * straight to the password change.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

public class SecretClickListener implements View.OnClickListener {
  public final SecretLibraryFragment fragment;

  public SecretClickListener(SecretLibraryFragment result) {
    fragment = result;
  }

  @Override
  public void onClick(View v) {
    if (!LibrarySecretUtils.hasSecretPassword()) {

      if (!AppSettings.isSecretCautionDialog()) {
        // 注意ダイアログを表示
        Bundle args = new Bundle();
        args.putInt("messageId",
                    StringResourceIds.library_secret_password_sync_caution
        );
        // Request code 14. SyncConfirmListener stores the checkbox as the caution flag and then
        // opens password entry, which is why the return skips the direct call below.
        new MessageDialogFragment().showDialog(fragment.getFragmentManager(),
                                               14,
                                               args,
                                               new SyncConfirmListener(this)
        );
        return;
      }
      fragment.showPasswordEdit();
    } else {
      // パスワードが設定ずみ
      if (AppSettings.isTouchId() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 指紋認証が有効で、Android6.0以上
        // パスワード入力画面表示
        fragment.fingerprintAuth(
          StringResourceIds.library_secret_edit_password_title,
          0, new PasswordModeCallback(this),
          new PasswordCancelCallback(this)
        );
      } else {
        // Without fingerprint, false is passed, the same value PasswordModeCallback sends on
        // success.
        fragment.updatePassword(false);
      }
    }
  }
}
