/*
 * A page-layout ready callback that, once invoked, moves the reader view's layout to the page
 * index the reader view currently holds; PageViewListener queues it from onLayoutFinished when the
 * page provider's total and the book manager's page count disagree.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import app.layout.pager.PageLayout;

public class ForwardNavigateTask implements PageLayout.ReadyCallback {
    public final PageViewListener owner;

    public ForwardNavigateTask(final PageViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The index is read when onReady runs, not when the task is built, so any setPageIndex
        // calls made in between are honoured.
        ReaderView.getLayout(owner.view).navigatePageIndex(ReaderView.getPageIndexOf(owner.view));
    }
}
