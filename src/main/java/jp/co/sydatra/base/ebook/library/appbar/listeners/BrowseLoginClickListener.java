/*
 * Forwards taps on the browse app bar's login button to the fragment's onClickLoginButton. Because
 * it extends ButterKnife's DebouncingOnClickListener, doClick is reached through that class's
 * onClick, which ignores rapid repeat clicks.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.BrowseAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.BrowseAppBarFragment_ViewBinding;

public class BrowseLoginClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final BrowseAppBarFragment_ViewBinding binding;
    public final BrowseAppBarFragment fragment;

    public BrowseLoginClickListener(BrowseAppBarFragment_ViewBinding binding, BrowseAppBarFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickLoginButton();
    }
}
