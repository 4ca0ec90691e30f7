/*
 * A background job returning the controller renderer's page count, or -1 when the controller is
 * closed or the renderer throws.
 */
package app.pageview;

import java.util.concurrent.Callable;

public class PageCountTask implements Callable<Integer> {
    public final PageController owner;

    public PageCountTask(final PageController owner) {
        this.owner = owner;
    }

    @Override
    public Integer call() {
        if (PageController.isClosedOf(owner)) {
            // -1 marks "unknown"; callers can tell it apart from a real count, which is never
            // negative.
            return -1;
        }

        try {
            return PageController.getRenderer(owner).getPageCount();
        } catch (Exception e) {
            // The exception is swallowed without logging, so a failure looks exactly like a closed
            // controller.
            return -1;
        }
    }
}
