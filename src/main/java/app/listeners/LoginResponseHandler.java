/*
 * Handles the server's login answer for the login screen, dismissing the progress indicator first
 * in every case. On success it sets the result to OK, picks the external store URL from the
 * current store id, saves that store id under a per-member preference key and finishes the screen.
 * Status code 26 shows a dialog that offers a retry through LoginRetryListener, and any other
 * failure just shows the server's message.
 */
package app.listeners;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.listeners.EmptyRegisteredMachineListener;
import jp.co.sydeza.ebooks.view.LoginActivity;

public class LoginResponseHandler extends EmptyRegisteredMachineListener {
    public final LoginActivity activity;

    public LoginResponseHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, int statusCode, String message, EventObject result) {
        LoginActivity.dismissProgress(activity);
        if (success) {
            activity.setResult(Activity.RESULT_OK);

            // update external store url for the logged-in store
            if (NetConfig.storeId.equals("sydeza")) {
                NetConfig.externalStoreUrl = NetConfig.extStoreUrlJa;
            } else {
                NetConfig.externalStoreUrl = NetConfig.extStoreUrlEn;
            }

            final LockedSharedPreferences prefs = EbookApplication.createServerConfig(EbookApplication.getAppContext());
            final SharedPreferences.Editor editor = prefs.edit();
            {
                // The key includes the member id, so member id m42 gives "storeId_m42" and each
                // member keeps a separate store id.
                editor.putString("storeId_" + LoginInfo.getMemberId(), NetConfig.storeId);
            }
            // commit writes synchronously, and the lock is released only after it returns.
            editor.commit();
            prefs.releaseLock();

            activity.finish();
        } else if (statusCode == 26) {
            LoginActivity.showCancelableDialogFor(activity, message,
                    new LoginRetryListener(this),
                    false);
        } else {
            LoginActivity.showMessageFor(activity, message);
        }
    }

}
