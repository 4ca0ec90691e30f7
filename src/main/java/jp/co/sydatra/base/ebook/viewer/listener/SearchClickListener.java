/*
 * Forwards taps on the overlay's search button to the fragment's onClickSearchButton.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment_ViewBinding;

/**
 * ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by all its subclasses and
 * re-enables it with a posted runnable, so any debounced click that arrives before that runnable
 * runs is ignored.
 */
public class SearchClickListener extends DebouncingOnClickListener {
    public final ViewerMainOverlayFragment_ViewBinding binding;
    public final ViewerMainOverlayFragment fragment;

    public SearchClickListener(ViewerMainOverlayFragment_ViewBinding viewerMainOverlayFragment_ViewBinding, ViewerMainOverlayFragment viewerMainOverlayFragment) {
        this.binding = viewerMainOverlayFragment_ViewBinding;
        this.fragment = viewerMainOverlayFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickSearchButton();
    }
}
