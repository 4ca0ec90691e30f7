/*
 * Runnable whose run calls render on the PageView given at construction.
 */
package app.reader.spread;

public class ViewRefreshTask implements Runnable {
    public final PageView view;
    public ViewRefreshTask(PageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.render();
    }
}
