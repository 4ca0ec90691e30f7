package app.pageview;

import app.layout.pager.PageLayout;

public class NavigatePageTask implements PageLayout.ReadyCallback {
    public final PageView navigate;

    public NavigatePageTask(final PageView navigate) {
        this.navigate = navigate;
    }

    @Override
    public void onReady() {
        // The page index is read when the layout reports ready, not when the task is created.
        PageView.getLayout(navigate).navigatePageIndex(PageView.getPageIndexOf(navigate));
    }
}
