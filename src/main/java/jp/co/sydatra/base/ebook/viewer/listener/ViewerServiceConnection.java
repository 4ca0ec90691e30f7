/*
 * When the service connects, posts a ViewerStartRunnable to the activity's drawer layout. Book
 * info loading and the view refresh then run later on the UI thread rather than inside this
 * callback.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ViewerServiceConnection implements ServiceConnection {
    public final ViewerActivity activity;

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    public ViewerServiceConnection(ViewerActivity viewerActivity) {
        this.activity = viewerActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ViewerActivity.drawerLayoutOf(this.activity).post(new ViewerStartRunnable(this));
    }
}
