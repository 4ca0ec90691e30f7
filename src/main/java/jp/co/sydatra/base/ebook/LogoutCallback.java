/*
 * Receives the result of the logout started by LogoutReceiver. Only onUpdateResult acts; the other
 * callbacks are empty. When the status i is 0, it clears saved credentials and account settings.
 * It then shuts the native library down and initializes it again under a lock on this callback,
 * and calls the application's onSessionStart.
 */
package jp.co.sydatra.base.ebook;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class LogoutCallback implements AccountListener {

    public final LogoutReceiver owner;

    public LogoutCallback(LogoutReceiver logoutReceiver) {
        this.owner = logoutReceiver;
    }

    @Override
    public void onCheckResult(boolean b, int i, String s, EventObject eventObject) {

    }

    @Override
    public void onUpdateResult(boolean b, int i, String s, EventObject eventObject) {
        if(i == 0) {
            LoginInfo.clearCredentials();
            AppSettings.clearAccountProps();
            // Reinitialize the native library after the account data was cleared.
            synchronized (this) {
                NativeMethodBase.instance.nativeMethodFINL(false);
                NativeMethodBase.instance.nativeMethodINIT(false);
            }
            owner.app.onSessionStart();
        }
        // Runs for any status, so the application is told it is logged out even when i is non-zero
        // and nothing was cleared.
        owner.app.onLoginStateChanged(false);
    }

    @Override
    public void onResult(int result, int status, String s, EventObject eventObject) {

    }

    @Override
    public void onLoginResult(boolean b, int i, String s, EventObject eventObject) {

    }

    @Override
    public void onMachinesLoaded(List<RegisteredMachine> list, int i, String s, EventObject eventObject) {

    }

    @Override
    public void onControlsLoaded(AppControls appControls, EventObject eventObject) {

    }

}
