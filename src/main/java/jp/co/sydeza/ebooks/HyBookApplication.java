/*
 * Installs this app's implementations into shared static holders at startup and decides where
 * login-state changes lead. onCreate fills the decoder, sync, fragment-provider, transformer and
 * notification-row holders, then registers the sync receiver last. The static loginRequired flag
 * is read by LauncherActivity to choose between opening the main screen directly and going through
 * sign-in. A logout only sets an exit request on RootActivity and starts no screen.
 */
package jp.co.sydeza.ebooks;

import android.content.Intent;

import app.broadcast.SyncBroadcastInfo;
import app.text.decode.StringDecoder;
import app.ebook.store.main.listeners.provider.FragmentProviders;

import jp.co.sydatra.base.ebook.browse.StoreTransformer;
import jp.co.sydatra.base.ebook.netconfig.TransformerHolder;
import jp.co.sydatra.base.ebook.cache.TargetProvider;
import jp.co.sydatra.base.ebook.store.list.NotificationListFragment;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.certificate.CharProviders;
import jp.co.sydatra.base.ebook.sync.SyncConfig;
import jp.co.sydatra.base.ebook.settings.FragmentProviderHolder;
import jp.co.sydeza.ebooks.view.LauncherActivity;
import jp.co.sydeza.ebooks.view.RootActivity;

public class HyBookApplication extends EbookApplication {
    
    public static boolean loginRequired = false;
    
    public static void setLoginRequired(final boolean required) { loginRequired = required; }

    public static boolean isLoginRequired() { return loginRequired; }
    
    
    @Override
    public void onLoginStateChanged(final boolean isLogined) {
        // Every login-state change reopens RootActivity above a cleared stack, with the new state
        // passed as flag_loginactivity. FLAG_ACTIVITY_NEW_TASK is needed because an Application
        // context, not an activity, starts it.
        Intent intent = new Intent(this, RootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag_loginactivity", isLogined);
        startActivity(intent);
    }

    @Override
    public Class<?> getMainActivityClass() {
        return LauncherActivity.class;
    }

    @Override
    public Class getLoginActivityClass() {
        return RootActivity.class;
    }
    
    @Override
    public void onLogout() {
        RootActivity.setExitRequested(true);
    }

    @Override
    public void onSessionStart() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CharProviders.setProvider(new StringDecoder());
        SyncConfig.setConfig(new SyncBroadcastInfo());
        FragmentProviderHolder.setProvider(FragmentProviders.DEFAULT);
        TransformerHolder.instance = new StoreTransformer();
        // The drawers' notification row shows the new-release list.
        TargetProvider.provider = () -> NotificationListFragment.newInstance(null);
        
        // Registered only after every holder above is set.
        super.registerSyncReceiver();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    
}
