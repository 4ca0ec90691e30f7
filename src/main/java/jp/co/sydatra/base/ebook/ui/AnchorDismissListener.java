/*
 * Undoes what BaseFabFragment.showPopup sets up once the popup closes: the anchor view loses its
 * selected state and the fragment's popup field goes back to null.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;
import android.widget.PopupWindow;

public class AnchorDismissListener implements PopupWindow.OnDismissListener {
    public final View anchor;
    public final BaseFabFragment fragment;

    public AnchorDismissListener(BaseFabFragment baseFabFragment, View view) {
        this.fragment = baseFabFragment;
        this.anchor = view;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.anchor.setSelected(false);
        this.fragment.popup = null;
    }
}
