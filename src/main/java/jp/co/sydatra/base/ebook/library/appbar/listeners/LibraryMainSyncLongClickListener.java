/*
 * Long-press handler for the sync button. It returns the result of the fragment's
 * onLongClickSyncButton unchanged; under View.OnLongClickListener, true consumes the long click
 * and false leaves it unconsumed. Unlike the sync click listener, it is not debounced.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment_ViewBinding;

public class LibraryMainSyncLongClickListener implements View.OnLongClickListener {
    public final LibraryMainAppBarFragment_ViewBinding binding;
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainSyncLongClickListener(LibraryMainAppBarFragment_ViewBinding binding, LibraryMainAppBarFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return fragment.onLongClickSyncButton(v);
    }
}
