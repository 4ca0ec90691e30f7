/*
 * Background task that, when login info is present, checks the stored login and logs out when the
 * check and an automatic re-login both fail with certain status codes.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class StoreLoginTask extends AsyncTask<Void, Void, Void> {

    public final StoreActivity activity;

    public StoreLoginTask(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        if(!LoginInfo.isLoginMissing()) {
            LoginService login = new LoginService();
            // The conditions short-circuit: auto-login is tried only when checkLogin returns -1,
            // and the status code is read only after auto-login fails. Logout happens only when
            // that status is 4, 5 or 13.
            if(
                login.checkLogin(false, (AccountListener)null) == -1
                    && !login.autoLoginWithoutBroadcast(10, null)
                    && (
                    login.getStatusCode() == 4
                        || login.getStatusCode() == 5
                        || login.getStatusCode() == 13
                )
            ) {
                login.logout((AccountListener)null);
            }
        }
        return null;
    }
}
