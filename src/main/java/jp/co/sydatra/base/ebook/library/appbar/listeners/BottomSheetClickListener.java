/*
 * Forwards a navigation click on the bottom-sheet app bar to the fragment's listener, doing
 * nothing while no listener is set.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryBottomSheetAppBarFragment;

public class BottomSheetClickListener implements View.OnClickListener {
    public final LibraryBottomSheetAppBarFragment fragment;

    public BottomSheetClickListener(LibraryBottomSheetAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The getter is called once for the null check and once more for the call.
        if(LibraryBottomSheetAppBarFragment.getListener(this.fragment) != null)
            LibraryBottomSheetAppBarFragment.getListener(this.fragment).onNavigationClick();
    }
}
