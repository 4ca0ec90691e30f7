/*
 * Runs when the owner's popup closes: it passes -2 to
 * MessageDialogFragment.setWindowHeightFromValue for the owner's fragment and clears the selected
 * state of the popup's anchor view.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupListClickListener owner;

    @Override
    public void onDismiss() {
        MessageDialogFragment.setWindowHeightFromValue(this.owner.fragment, -2);
        this.owner.anchorView.setSelected(false);
    }

    public PopupDismissListener(PopupListClickListener owner) {
        this.owner = owner;
    }
}
