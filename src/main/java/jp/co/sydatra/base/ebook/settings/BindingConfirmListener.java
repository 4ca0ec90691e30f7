/*
 * Positive-button handler of the binding caution dialog. It stores the checked value captured when
 * the box changed, and BindingCheckListener only ever passes false.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class BindingConfirmListener implements android.content.DialogInterface.OnClickListener {
  public final BindingCheckListener owner;
  public final boolean checked;

  public BindingConfirmListener(BindingCheckListener l, boolean b) {
    owner = l;
    checked = b;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    AppSettings.setPageEachBookBinding(checked);
  }
}
