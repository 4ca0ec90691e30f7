/*
 * Forwards taps on the main app bar's sync button, together with the tapped view, to the
 * fragment's onClickSyncButton. Because it extends ButterKnife's DebouncingOnClickListener,
 * doClick is reached through that class's onClick, which ignores rapid repeat clicks.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment_ViewBinding;

public class LibraryMainSyncClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final LibraryMainAppBarFragment_ViewBinding binding;
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainSyncClickListener(LibraryMainAppBarFragment_ViewBinding binding,
                                         LibraryMainAppBarFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickSyncButton(v);
    }
}
