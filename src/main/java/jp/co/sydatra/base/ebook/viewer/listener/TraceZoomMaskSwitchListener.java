/*
 * Forwards the trace-zoom mask switch's checked state to the fragment's onChangedMaskSwitch.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.CompoundButton;

import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment_ViewBinding;

public class TraceZoomMaskSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ViewerTraceZoomFragment_ViewBinding binding;
    public final ViewerTraceZoomFragment fragment;

    public TraceZoomMaskSwitchListener(ViewerTraceZoomFragment_ViewBinding viewerTraceZoomFragment_ViewBinding, ViewerTraceZoomFragment viewerTraceZoomFragment) {
        this.binding = viewerTraceZoomFragment_ViewBinding;
        this.fragment = viewerTraceZoomFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.fragment.onChangedMaskSwitch(z);
    }
}
