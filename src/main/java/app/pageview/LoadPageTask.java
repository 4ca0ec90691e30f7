package app.pageview;

import app.ebook.layout.BookSettings;

import java.util.concurrent.Callable;

public class LoadPageTask implements Callable<BookSettings> {
    public final PageRenderer owner;

    public LoadPageTask(final PageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public BookSettings call() {
        // Returns null both when closed and on any exception, so callers cannot tell the two
        // apart.
        if (PageRenderer.isClosedOf(owner)) {
            return null;
        }

        try {
            PageRenderer.setBookSettings(owner, PageRenderer.getRenderer(owner).d());
            // 現在のページ設定を取得
            return PageRenderer.getCurrentPage(owner);
        } catch (Exception e) {
            return null;
        }
    }
}
