package app.pageview;

import app.layout.pager.PageLayout;

public class LoadNavigateTask implements PageLayout.ReadyCallback {
    public final PageViewListener owner;

    public LoadNavigateTask(final PageViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The page index is read only once the layout reports ready.
        PageView.getLayout(owner.view).navigatePageIndex(PageView.getPageIndexOf(owner.view));
    }
}
