package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import c.a.b_2;

import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment_ViewBinding;

public class AutoPlayClickListener extends b_2
{

    public final ViewerTraceZoomFragment_ViewBinding binding;
    public final ViewerTraceZoomFragment fragment;

    public AutoPlayClickListener(ViewerTraceZoomFragment_ViewBinding binding, ViewerTraceZoomFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Every click is forwarded to the fragment's auto-play handler.
     */
    @Override
    public void a(View view) {
        fragment.onClickAutoPlay();
    }
}
