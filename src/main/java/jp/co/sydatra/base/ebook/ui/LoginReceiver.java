/*
 * Acts on login broadcasts that carry status 0. Under a lock it resets the annotation save folder,
 * runs the guest-to-user database conversion and resets the freehand path. Only then does it
 * request a sync by sending a local "syncrequest" broadcast with type 15.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.util.NetUtility;

public class LoginReceiver extends BroadcastReceiver {


    public final ReceiverActivity activity;


    public LoginReceiver(ReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra defaults to 1, so only an explicit 0 does anything.
        int status = intent.getIntExtra("status", 1);
        if (status == 0) {
            synchronized (this) {
                NativeMethodBase.instance.resetAnnotationSaveFolder(false);
                DBUtil.convertGuestToUser();
                new NetUtility().resetFreehandDirPath();
            }

            Intent same = new Intent("syncrequest");
            same.putExtra("type", 15);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(same);
        }
    }
}
