/*
 * Butter Knife click binding for the Dropbox button. A tap is forwarded to the fragment's
 * onClickDropBox, and the debouncing base class drops repeat taps until clicks are re-enabled on
 * the main thread.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.library.appbar.LibrarySelectorAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.LibrarySelectorAppBarFragment_ViewBinding;

public class DropboxButtonClickListener extends DebouncingOnClickListener {
    public final LibrarySelectorAppBarFragment_ViewBinding v;
    public final LibrarySelectorAppBarFragment f;

    public DropboxButtonClickListener(LibrarySelectorAppBarFragment_ViewBinding v, LibrarySelectorAppBarFragment f) {
        this.v = v;
        this.f = f;
    }

    @Override
    public void doClick(View v) {
        this.f.onClickDropBox();
    }
}
