package jp.co.sydatra.base.ebook.settings;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

/**
 * Turning binding off asks for confirmation first; turning it on is stored at once.
 */
public class BindingCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final ViewerConfigurationFragment owner;

  public BindingCheckListener(ViewerConfigurationFragment viewerConfigurationFragment) {
    owner = viewerConfigurationFragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    if (b == false) {
      AlertDialog.Builder alert = new AlertDialog.Builder(owner.getActivity());
      alert.setTitle(StringResourceIds.app_fullname);
      alert.setMessage(StringResourceIds.preference_viewer_binding_caution_message);
      alert.setPositiveButton(StringResourceIds.ok, new BindingConfirmListener(this, b));
      alert.setNegativeButton(StringResourceIds.cancel, new BindingCancelListener(this));
      // The dialog cannot be dismissed by back or an outside touch, so one of the buttons always
      // runs and the box matches the stored value.
      alert.setCancelable(false);
      alert.show();
    } else {
      AppSettings.setPageEachBookBinding(b);
    }
  }
}
