/*
 * On each broadcast, refreshes the whole smart bookshelf if the last recorded refresh is over an
 * hour old and no sync is active. It then records the current time, so the next refresh waits
 * another hour.
 */
package jp.co.sydatra.base.ebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ShelfUpdateReceiver extends BroadcastReceiver {

    public final EbookApplication app;

    public ShelfUpdateReceiver(EbookApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 前回の自動にupdateをokとしてから1時間経過していれば自動更新
        long lastRefreshDate = AppSettings.getSmartBookshelfAutoRefreshDate();
        long nowDate = System.currentTimeMillis();
        // 60 * 60 * 1000 = 3,600,000 ms; with a last refresh at 1,000,000, a refresh happens only
        // once now exceeds 4,600,000.
        if(lastRefreshDate + 60 * 60 * 1000 < nowDate &&
                !EbookApplication.getInstance().isSyncActive()){
            NativeMethod4Library.instance.updateSmartBookShelfAll(null);
            AppSettings.setSmartBookshelfAutoRefreshDate(nowDate);
        }
    }
}
