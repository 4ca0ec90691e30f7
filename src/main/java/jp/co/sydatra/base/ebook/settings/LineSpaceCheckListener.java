/*
 * Checkbox handler on the viewer settings screen that writes the per-book line spacing flag to
 * AppSettings on every change, with no confirmation.
 */
package jp.co.sydatra.base.ebook.settings;

import android.widget.CompoundButton;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class LineSpaceCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final ViewerConfigurationFragment owner;

  public LineSpaceCheckListener(ViewerConfigurationFragment viewerConfigurationFragment) {
    owner = viewerConfigurationFragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    AppSettings.setPageEachBookLineSpace(b);
  }
}
