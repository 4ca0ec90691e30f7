/*
 * Runs an account check for a member ID on a background thread through
 * LoginService.getDummyAccount, then decides on the UI thread which LoginController step runs
 * next. The decision compares the returned member ID with the values stored in LoginInfo. A match
 * with a non-empty target goes on to cloud registration, and a match with no target finishes at
 * once. A mismatch or a non-zero status logs out, and missing stored credentials restart the
 * login. When a listener is set, it hears onStarted before the work and onAccountChecked after
 * every path except the early finish.
 */
package jp.co.sydatra.base.ebook.account;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class AccountCheckTask extends AsyncTask<String, Void, NetAccount> {
    public final LoginController controller;
    public final String memberId;
    public final String target;

    public AccountCheckTask(LoginController controller, String memberId, String target) {
        super();

        this.controller = controller;
        this.memberId = memberId;
        this.target = target;
    }

    @Override
    public NetAccount doInBackground(String... params) {
        LoginService service = new LoginService();
        // The execute parameters are ignored; the member ID comes from the constructor field, and
        // the second argument is null.
        return service.getDummyAccount(memberId, null);
    }

    @Override
    public void onPreExecute() {
        if(LoginController.getListener(controller) != null) {
            LoginController.getListener(controller).onStarted(null);
        }
    }

    @Override
    public void onPostExecute(NetAccount result) {

        if (result.getStatus() == 0) {
            String loginId = LoginInfo.getMemberId();
            String ll = LoginInfo.getLoginId();
            String lp = LoginInfo.getExtra();

            // Uses the stored member ID, else the stored login ID, else "". Example: a member ID
            // of "" and a login ID of "abc" gives "abc"; both null gives "", which leads to
            // restartLogin below.
            loginId = (loginId != null && loginId.length() > 0) ? loginId : (ll != null && ll.length() > 0) ? ll : "";
            // An existing session needs both a non-empty identifier and a non-empty extra value;
            // otherwise a fresh login starts with the credentials the server returned.
            if (loginId.length() > 0 && lp != null && lp.length() > 0) {
                if (loginId.equals(result.getMemberId())) {
                    if (target != null && target.length() > 0) {
                        LoginController.registerCloudBookFor(controller, target);
                    } else {
                        if (LoginController.getListener(controller) != null) {
                            LoginController.getListener(controller).onFinished(true, false, 0, "", null);
                        }
                        // Returning here skips onAccountChecked, so in this case listeners only
                        // see onFinished.
                        return;
                    }
                } else {
                    // The stored identity belongs to a different member, so log out; on success
                    // LogoutTask restarts login with these credentials and the same target.
                    LoginController.logoutFor(controller, result.getMemberId(), result.getPassword(), target);
                }
            } else {
                LoginController.restartLogin(controller, result.getMemberId(), result.getPassword(), target);
            }
        } else {
            LoginController.logoutFor(controller, result.getMemberId(), result.getPassword(), target);
        }

        if(LoginController.getListener(controller) != null) {
            LoginController.getListener(controller).onAccountChecked(
                    result.getStatus() == 0,
                    result.getStatus(), result.getMessage(), null);
        }
    }
}
