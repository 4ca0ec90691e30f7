/*
 * Resets the reader view to its default zoom when clicked, then shows the overlay's MAIN section,
 * passing null as the second argument.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.base.ebook.view.page.ViewerTraceZoomFragment;

public class ZoomResetClickListener  implements View.OnClickListener
{

    public final ViewerTraceZoomFragment fragment;

    public ZoomResetClickListener(ViewerTraceZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getViewerActivity().getReaderView().zoomToDefault();
        fragment.getOverlay()
            .showSection(ViewerOverlay.Section.MAIN, null);
    }
}
