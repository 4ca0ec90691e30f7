/*
 * In the library selector popup, a tap posts a LibraryLeftMenuFragment.SecretLockEvent on the
 * shared executor and then dismisses the SelectorMenuPopup. The event is posted before the popup
 * is dismissed.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.LibrarySelectorAppBarFragment;

public class LibrarySelectorDismissClickListener implements View.OnClickListener {
    public final LibrarySelectorAppBarFragment.SelectorMenuPopup popup;

    public LibrarySelectorDismissClickListener(LibrarySelectorAppBarFragment.SelectorMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.SecretLockEvent());
        popup.dismiss();
    }
}
