package app.pageview;

import app.layout.pager.PageLayout;

public class ForwardNavigateTask implements PageLayout.ReadyCallback {
    public final PageViewListener owner;

    public ForwardNavigateTask(final PageViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The page index is read only once the layout reports ready.
        PageView.getLayout(owner.view).navigatePageIndex(PageView.getPageIndexOf(owner.view));
    }
}
