/*
 * A runnable, posted one frame after a scroll change, that reports two stored integer values to
 * the reader view's current listener as a viewport change.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

public class ViewportChangeTask implements Runnable {
    public final PageViewListener owner;

    public final int viewportX;
    public final int viewportY;

    public ViewportChangeTask(final PageViewListener owner, int viewportX, int viewportY) {
        this.owner = owner;

        this.viewportX = viewportX;
        this.viewportY = viewportY;
    }

    @Override
    public void run() {
        // The listener is looked up when the task runs, not when it was posted.
        ReaderView.getCurrentListener(owner.view).onPageViewChangeViewport(viewportX, viewportY);
    }
}
