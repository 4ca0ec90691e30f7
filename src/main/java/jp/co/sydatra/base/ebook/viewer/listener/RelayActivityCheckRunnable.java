/*
 * Polls whether the page process has come up. It shows an error dialog after too many retries,
 * finishes once that process is in the foreground, and otherwise relaunches the viewer if the
 * process is absent and checks again.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerRelayActivity;

public class RelayActivityCheckRunnable implements Runnable {
    public final ViewerRelayActivity activity;

    public RelayActivityCheckRunnable(ViewerRelayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polling stops with the error dialog once more than 20 retries have been counted.
        if (ViewerRelayActivity.getRetryCount(activity) > 20) {
            ViewerRelayActivity.showErrorDialog(activity);
        } else {
            if (ViewerRelayActivity.isPageProcessForeground(activity)) {
                activity.finish();
            } else {
                if (ViewerRelayActivity.isPageProcessAbsent(activity)) {
                    ViewerRelayActivity.incrementRetryCount(activity);
                    ViewerRelayActivity.launchViewer(activity);
                }
                // The check is rescheduled every 500 ms whether or not a relaunch happened, until
                // the foreground check or the retry limit ends the loop.
                ViewerRelayActivity.getHandler(activity).postDelayed(ViewerRelayActivity.getCheckProcessRunnable(activity), 500);
            }
        }
    }
}
