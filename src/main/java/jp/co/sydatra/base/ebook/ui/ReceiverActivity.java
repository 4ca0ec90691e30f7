/*
 * Base activity that listens for login, logout, app-control and database-update broadcasts for as
 * long as it exists. Each receiver is built with this activity, registered with
 * LocalBroadcastManager in onCreate and unregistered in onDestroy. Only broadcasts sent through
 * that manager inside the app process reach them.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.util.PreinstallLoader;

public class ReceiverActivity extends BaseActivity {

    /**
     * These fields are not final. Replacing one after onCreate would leave the original
     * registered, because unregisterReceivers removes whatever the fields hold at that moment.
     */
    public BroadcastReceiver loginReceiver = new LoginReceiver(this);

    public BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    public BroadcastReceiver appControlReceiver = new AppControlReceiver(this);

    public BroadcastReceiver dbUpdateReceiver = new DbUpdateReceiver(this);

    public void refreshContent() {
        // Registers preinstalled books again through a PreinstallLoader built with a null
        // argument.
        PreinstallLoader preinstallLoader = new PreinstallLoader(null);
        preinstallLoader.registerPreinBooks();
    }

    public final void registerReceivers() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("login"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("logout"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(appControlReceiver, new IntentFilter("appcontrol"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(dbUpdateReceiver, new IntentFilter("dbupdated"));
    }

    public final void unregisterReceivers() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(appControlReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(dbUpdateReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy mirrors registering after super.onCreate, so no
        // receiver stays bound to a destroyed activity.
        unregisterReceivers();
        super.onDestroy();
    }
}
