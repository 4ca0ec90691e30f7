/*
 * Runs the viewer start-up queued by ViewerServiceConnection: it loads the book info through the
 * activity's book session, then refreshes the activity's views.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerStartRunnable implements Runnable {
    public final ViewerServiceConnection connection;

    public ViewerStartRunnable(ViewerServiceConnection viewerServiceConnection) {
        this.connection = viewerServiceConnection;
    }

    @Override
    public void run() {
        ViewerActivity.bookSessionOf(this.connection.activity).loadBookInfo();
        ViewerActivity.refreshViewsOf(this.connection.activity);
    }
}
