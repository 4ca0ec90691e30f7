/*
 * Forwards taps on the overlay's undo button to the fragment's onClickUndoButton, passing the
 * tapped view along.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment_ViewBinding;

/**
 * This listener is debounced: ButterKnife shares one enabled flag across all
 * DebouncingOnClickListener subclasses, so another debounced click that arrives before the posted
 * re-enable runs is ignored.
 */
public class UndoClickListener extends DebouncingOnClickListener {
    public final ViewerMainOverlayFragment_ViewBinding binding;
    public final ViewerMainOverlayFragment fragment;

    public UndoClickListener(ViewerMainOverlayFragment_ViewBinding viewerMainOverlayFragment_ViewBinding, ViewerMainOverlayFragment viewerMainOverlayFragment) {
        this.binding = viewerMainOverlayFragment_ViewBinding;
        this.fragment = viewerMainOverlayFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickUndoButton(view);
    }
}
