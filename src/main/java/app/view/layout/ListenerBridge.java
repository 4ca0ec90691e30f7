package app.view.layout;

import app.reader.core.ui.book.view.pager.PagerView;
import app.reader.spread.SpreadLayer;

public class ListenerBridge implements SpreadLayer.Listener {

    public final PageLayout host;
    public final PagerView pager;

    public ListenerBridge(PageLayout host, PagerView pager) {
        this.host = host;
        this.pager = pager;
    }

    /**
     * Relays the spread layer's ready signal to whatever listener the pager holds at that moment.
     */
    @Override
    public void onReady() {
        pager.getListener().onSpreadReady();
    }
}
