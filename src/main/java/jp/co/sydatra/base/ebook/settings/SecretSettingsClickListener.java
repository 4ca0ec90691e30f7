package jp.co.sydatra.base.ebook.settings;

import android.view.View;

/**
 * Holds no state of its own; the click is handled by SecretLibraryFragment.onLockToggleClick.
 */
public class SecretSettingsClickListener implements View.OnClickListener {
  public final SecretLibraryFragment fragment;

  public SecretSettingsClickListener(SecretLibraryFragment result) {
    fragment = result;
  }

  @Override
  public void onClick(View view) {
    fragment.onLockToggleClick();
  }
}
