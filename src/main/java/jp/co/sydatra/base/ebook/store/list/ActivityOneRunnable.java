/*
 * Runnable that, when run, calls StoreActivity.showFragment to show fragment number 1 on the
 * activity given at construction.
 */
package jp.co.sydatra.base.ebook.store.list;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Fragment number 1
 */
public class ActivityOneRunnable implements Runnable {

    public final StoreActivity activity;

    public ActivityOneRunnable(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StoreActivity.showFragment(this.activity, 1);
    }
}
