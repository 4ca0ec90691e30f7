/*
 * Runnable that, when run, calls StoreActivity.showFragment to show fragment number 0 on the
 * activity given at construction.
 */
package jp.co.sydatra.base.ebook.store.list;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Fragment number 0
 */
public class ActivityZeroRunnable implements Runnable {
    public final StoreActivity activity;

    public ActivityZeroRunnable(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StoreActivity.showFragment(this.activity, 0);
    }
}
