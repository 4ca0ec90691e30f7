/*
 * Binds ViewerOverlay's three view fields from its inflated layout, throwing IllegalStateException
 * if any id is missing, and clears them in unbind, which may run only once.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerOverlay_ViewBinding implements Unbinder {
  public ViewerOverlay overlay;

  public ViewerOverlay_ViewBinding(ViewerOverlay overlay, View source) {
    this.overlay = overlay;

    overlay.progress = Utils.findRequiredView(source, ViewIds.viewer_progress_screen, "field 'progress'");
    overlay.mNavigationTextView = Utils.findRequiredViewAsType(source, ViewIds.text_navigation, "field 'mNavigationTextView'", TextView.class);
    overlay.mZoomReflowTextView = Utils.findRequiredViewAsType(source, ViewIds.text_zoom_to_reflow, "field 'mZoomReflowTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewerOverlay overlay = this.overlay;
    // this.overlay is nulled first, so a repeated unbind throws here instead of clearing the
    // fields again.
    if (overlay == null) throw new IllegalStateException("Bindings already cleared.");
    this.overlay = null;

    overlay.progress = null;
    overlay.mNavigationTextView = null;
    overlay.mZoomReflowTextView = null;
  }
}
