/*
 * Cleans up after a bottom-bar popup closes. It clears the fragment's record of the active popup
 * and, if the anchor button is still selected, deselects it and has the overlay fragment reset its
 * hidden state.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.PopupWindow;

import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final View anchor;
    public final ViewerMainOverlayFragment fragment;
    public final ViewerBottomBarFragment owner;

    public PopupDismissListener(ViewerBottomBarFragment viewerBottomBarFragment, View view, ViewerMainOverlayFragment viewerMainOverlayFragment) {
        this.owner = viewerBottomBarFragment;
        this.anchor = view;
        this.fragment = viewerMainOverlayFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        ViewerBottomBarFragment.setActivePopup(this.owner, null);
        // If the anchor is already unselected, neither the deselect nor resetHidden runs, so
        // closing the popup alone does not reset the overlay.
        if (this.anchor.isSelected()) {
            this.anchor.setSelected(false);
            this.fragment.resetHidden();
        }
    }
}
