package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import c.a.b_2;

import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment_ViewBinding;

public class ThumbnailsClickListener extends b_2 {
    public final ViewerMainOverlayFragment_ViewBinding binding;
    public final ViewerMainOverlayFragment fragment;

    public ThumbnailsClickListener(ViewerMainOverlayFragment_ViewBinding viewerMainOverlayFragment_ViewBinding, ViewerMainOverlayFragment viewerMainOverlayFragment) {
        this.binding = viewerMainOverlayFragment_ViewBinding;
        this.fragment = viewerMainOverlayFragment;
    }

    /**
     * The clicked view is not passed on, so the thumbnails handler cannot tell which view fired
     * it.
     */
    @Override
    public void a(View view) {
        this.fragment.onClickThumbnails();
    }
}
