/*
 * Moves the reader view to its next viewport each time it runs, reaching the reader through the
 * trace-zoom fragment's viewer activity at run time.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment;

public class ViewportAdvanceRunnable implements Runnable
{

    public final ViewerTraceZoomFragment fragment;

    public ViewportAdvanceRunnable(ViewerTraceZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getViewerActivity().getReaderView().nextViewport();
    }
}
