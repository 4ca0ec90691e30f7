/*
 * Tracks the number of started-but-not-stopped activities to tell when the app comes to the
 * foreground. On the step from zero to one, it sends a local broadcast with action "syncrequest"
 * and a "type" extra, the extra SyncRequestReceiver reads. Its value depends on
 * AppConfig.simpleBookShelf. inForeground mirrors whether the count is above zero.
 */
package jp.co.sydatra.base.ebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.util.AppConfig;

public class SyncLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public int activityCount = 0;
    public boolean inForeground = false;

    public final void requestSync(){
        Intent intent = new Intent("syncrequest");
        // The simple bookshelf requests type 16 and the full one type 15; both are positive, so
        // SyncRequestReceiver acts on either.
        if(AppConfig.simpleBookShelf){
            intent.putExtra("type", 16);
        }else{
            intent.putExtra("type", 15);
        }
        LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // First visible activity: the app came to the foreground.
        if(activityCount == 0){
            inForeground = true;
            requestSync();
        }
        // Incremented after the check, so only the start that finds the count at zero requests a
        // sync.
        ++activityCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: A starts (0→1, sync sent), B starts (1→2), A stops (2→1), B stops (1→0,
        // inForeground false).
        --activityCount;
        if(activityCount == 0){
            inForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
