/*
 * Loads the activity's book info through its book session, then refreshes the activity's views, in
 * that order.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerInitRunnable implements Runnable {
    public final ViewerActivity activity;

    public ViewerInitRunnable(ViewerActivity viewerActivity) {
        this.activity = viewerActivity;
    }

    @Override
    public void run() {
        ViewerActivity.bookSessionOf(this.activity).loadBookInfo();
        ViewerActivity.refreshViewsOf(this.activity);
    }
}
