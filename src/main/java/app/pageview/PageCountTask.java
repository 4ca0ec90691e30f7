package app.pageview;

import java.util.concurrent.Callable;

public class PageCountTask implements Callable<Integer> {
    public final PageRenderer owner;

    public PageCountTask(final PageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public Integer call() {
        // Returns -1 both when closed and on any exception, so -1 means the count is unknown.
        if (PageRenderer.isClosedOf(owner)) {
            return -1;
        }

        try {
            return PageRenderer.getRenderer(owner).b();
        } catch (Exception e) {
            return -1;
        }
    }
}
