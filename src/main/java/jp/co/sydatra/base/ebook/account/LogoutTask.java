/*
 * Logs out in the background and reports the Boolean outcome to the listener through onLoginDone,
 * whether or not the logout succeeded. On success it first clears the stored credentials and
 * account settings. It then calls nativeMethodFINL followed by nativeMethodINIT. Finally it starts
 * a new login through the controller with the same member, password and target.
 */
package jp.co.sydatra.base.ebook.account;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class LogoutTask extends AsyncTask<String, Void, Boolean> {
    public final LoginController controller;
    public final String memberId;
    public final String password;
    public final String target;

    public LogoutTask(LoginController controller, String memberId, String password, String target) {
        super();

        this.controller = controller;
        this.memberId = memberId;
        this.password = password;
        this.target = target;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(String... params) {
        LoginService service = new LoginService();
        // The cast selects the logout overload that takes an AccountListener, passed as null here;
        // ResetAccountTask calls the overload that takes a String.
        return service.logout((AccountListener) null);
    }

    @Override
    public void onPostExecute(Boolean result) {
        if(result) {
            LoginInfo.clearCredentials();
            AppSettings.clearAccountProps();

            // FINL runs before INIT, and the login restart happens only after both.
            NativeMethodBase.instance.nativeMethodFINL(false);
            NativeMethodBase.instance.nativeMethodINIT(false);

            LoginController.restartLogin(controller, memberId, password, target);
        }

        if(LoginController.getListener(controller) != null) {
            LoginController.getListener(controller).onLoginDone(
                    result, null);
        }
    }

}
