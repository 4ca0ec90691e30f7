/*
 * When the main app bar's sync popup is dismissed, the fragment's stored popup is cleared through
 * accessSetSyncPopup, and then the current sync state is applied again through
 * accessUpdateSyncState.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.PopupWindow;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMainPopupDismissListener implements PopupWindow.OnDismissListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainPopupDismissListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The popup reference is cleared first, so the state update below runs with no popup
        // recorded.
        LibraryMainAppBarFragment.accessSetSyncPopup(fragment, null);
        LibraryMainAppBarFragment.accessUpdateSyncState(fragment, LibraryMainAppBarFragment.accessGetSyncState(fragment));
    }
}
