/*
 * Forwards a debounced click on the viewer overlay's bookmark button to the overlay fragment's
 * bookmark handler, holding the view binding alongside the fragment.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment_ViewBinding;

public class BookmarkButtonClickListener extends DebouncingOnClickListener {
    public final ViewerMainOverlayFragment_ViewBinding binding;
    public final ViewerMainOverlayFragment fragment;

    /**
     * Both references are stored as given and never checked for null.
     */
    public BookmarkButtonClickListener(ViewerMainOverlayFragment_ViewBinding viewerMainOverlayFragment_ViewBinding, ViewerMainOverlayFragment viewerMainOverlayFragment) {
        this.binding = viewerMainOverlayFragment_ViewBinding;
        this.fragment = viewerMainOverlayFragment;
    }

    /**
     * Unlike the search and thumbnails listeners, this one passes the clicked view itself to the
     * fragment's bookmark handler.
     */
    @Override
    public void doClick(View view) {
        // The debouncing base class calls doClick only for clicks its debounce lets through, so
        // rapid repeated taps reach the handler once.
        this.fragment.onClickBookmarkButton(view);
    }
}
