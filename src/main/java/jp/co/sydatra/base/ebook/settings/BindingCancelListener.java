/*
 * Negative-button handler of the binding caution dialog; it undoes the unticking of the binding
 * box.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class BindingCancelListener implements android.content.DialogInterface.OnClickListener {
  public final BindingCheckListener owner;

  public BindingCancelListener(BindingCheckListener l) {
    owner = l;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    AppSettings.setPageEachBookBinding(true);
    // The box is reached through owner.owner. Re-ticking fires BindingCheckListener with true,
    // which stores true again.
    ViewerConfigurationFragment.getBindingBox(owner.owner).setChecked(true);
  }
}
