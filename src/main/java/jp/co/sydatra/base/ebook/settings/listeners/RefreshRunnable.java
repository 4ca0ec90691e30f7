/*
 * Runnable that refreshes the store app bar header text each time it runs.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

public class RefreshRunnable implements Runnable {
    public final StoreAppBarFragment fragment;

    public RefreshRunnable(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateHeaderText();
    }
}
