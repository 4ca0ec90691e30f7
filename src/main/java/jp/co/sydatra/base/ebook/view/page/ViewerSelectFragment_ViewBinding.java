/*
 * Binds the speed-dial view of a ViewerSelectFragment from its layout; the view is required, so a
 * layout without it fails at bind time. unbind clears the field and throws if called twice.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.leinardi.android.speeddial.SpeedDialView;

import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerSelectFragment_ViewBinding implements Unbinder {
  public ViewerSelectFragment target;

  public ViewerSelectFragment_ViewBinding(ViewerSelectFragment target, View source) {
    this.target = target;

    target.mSpeedDial = Utils.findRequiredViewAsType(source, ViewIds.viewer_textselect_speed_dial, "field 'mSpeedDial'", SpeedDialView.class);
  }

  @Override
  public void unbind() {
    ViewerSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeedDial = null;
  }
}
