/*
 * A background job that asks the controller's renderer which page corresponds to a given long
 * offset and returns it as an Integer.
 */
package app.pageview;

import java.util.concurrent.Callable;

public class PageAtOffsetTask implements Callable<Integer> {
    public final PageController owner;

    /**
     * Passed unchanged to the renderer's getPageAtIndex.
     */
    public final long offset;

    public PageAtOffsetTask(final PageController owner, long offset) {
        this.owner = owner;

        this.offset = offset;
    }

    @Override
    public Integer call() {
        // Returns 0 when closed, which cannot be told apart from a real result of 0.
        if (PageController.isClosedOf(owner)) {
            return 0;
        }

        try {
            return PageController.getRenderer(owner).getPageAtIndex(offset);

        } catch (Exception e) {
            // Runtime exceptions propagate unchanged, while checked ones are wrapped, because this
            // call() override declares no checked exceptions.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
