/*
 * Forwards a click on the auto-play control to the trace-zoom fragment's onClickAutoPlay.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment_ViewBinding;

public class AutoPlayClickListener extends DebouncingOnClickListener
{

    public final ViewerTraceZoomFragment_ViewBinding binding;
    public final ViewerTraceZoomFragment fragment;

    public AutoPlayClickListener(ViewerTraceZoomFragment_ViewBinding binding, ViewerTraceZoomFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener calls doClick in place of onClick, so a quick burst of taps
     * reaches the fragment once.
     */
    @Override
    public void doClick(View view) {
        fragment.onClickAutoPlay();
    }
}
