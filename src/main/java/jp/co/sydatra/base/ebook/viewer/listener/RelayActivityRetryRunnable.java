/*
 * Picks the next restart step: an error dialog past 20 restarts, a delayed process check when the
 * page process is absent, or otherwise a counted, delayed viewer start.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerRelayActivity;

public class RelayActivityRetryRunnable implements Runnable {
    public final ViewerRelayActivity activity;

    public RelayActivityRetryRunnable(ViewerRelayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ViewerRelayActivity.getRestartCount(activity) > 20) {
            ViewerRelayActivity.showErrorDialog(activity);
        } else if (ViewerRelayActivity.isPageProcessAbsent(activity)) {
            ViewerRelayActivity.getHandler(activity).postDelayed(ViewerRelayActivity.getCheckProcessRunnable(activity), 500);
        } else {
            // Only this branch raises the restart count, and both posts wait 500 ms.
            ViewerRelayActivity.incrementRestartCount(activity);
            ViewerRelayActivity.getHandler(activity).postDelayed(ViewerRelayActivity.getStartViewerRunnable(activity), 500);
        }
    }
}
