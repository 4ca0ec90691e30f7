/*
 * Forwards a spread layer's ready signal to the pager's listener as a page change, so that
 * whatever listens to the pager reacts when the layer reports it is ready.
 */
package app.view.layout;

import app.core.reader.view.layout.PageLayout;
import app.layout.pager.PagerViewer;
import app.reader.spread.SpreadLayer;

public class ListenerBridge implements SpreadLayer.Listener {

    public final PageLayout host;
    public final PagerViewer pager;

    public ListenerBridge(PageLayout host, PagerViewer pager) {
        this.host = host;
        this.pager = pager;
    }

    @Override
    public void onReady() {
        pager.getListener().onPageChanged();
    }
}
