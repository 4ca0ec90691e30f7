/*
 * A background job that refreshes the controller's book settings from its renderer and then
 * returns the controller's current page; it yields null if the controller is already closed or if
 * either step throws.
 */
package app.pageview;

import app.ebook.layout.BookSettings;

import java.util.concurrent.Callable;

public class LoadPageTask implements Callable<BookSettings> {
    public final PageController owner;

    public LoadPageTask(final PageController owner) {
        this.owner = owner;
    }

    @Override
    public BookSettings call() {
        // Checked first so a closed controller's renderer is never touched.
        if (PageController.isClosedOf(owner)) {
            return null;
        }

        try {
            // The settings are stored on the controller before the current page is read, so the
            // returned value follows the refreshed settings.
            PageController.setBookSettings(owner, PageController.getRenderer(owner).getBookSettings());
            // 現在のページ設定を取得
            return PageController.getCurrentPage(owner);
        } catch (Exception e) {
            // Errors are only printed; the caller sees null, the same result as a closed
            // controller.
            e.printStackTrace();
            return null;
        }
    }
}
