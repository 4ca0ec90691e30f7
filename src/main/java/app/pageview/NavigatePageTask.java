/*
 * A ready callback bound directly to a reader view that, when invoked, tells the view's layout to
 * navigate to the page index the view currently stores.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import app.layout.pager.PageLayout;

public class NavigatePageTask implements PageLayout.ReadyCallback {
    public final ReaderView navigate;

    public NavigatePageTask(final ReaderView navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onReady() {
        // Both the layout and the index come from the same view, read at the moment the callback
        // fires.
        ReaderView.getLayout(navigate).navigatePageIndex(ReaderView.getPageIndexOf(navigate));
    }
}
