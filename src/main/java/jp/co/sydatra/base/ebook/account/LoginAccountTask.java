/*
 * Logs in with the login ID and password from the first LoginRequest, then updates the shared
 * LoginInfo and saved settings on the UI thread according to the status. Status 0 clears login ID,
 * token and extra, stores the returned member ID and password, saves the credentials and
 * broadcasts the login. Status 26 instead keeps the returned member ID and password as token and
 * extra. Every outcome reaches AccountListener.onLoginResult, and success there means status 0.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LoginAccountTask extends SequentialTask<LoginService.LoginRequest, Void, NetAccount> {
    public final LoginService service;
    public final AccountListener listener;

    public LoginAccountTask(LoginService service, ExecutorType type, AccountListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetAccount doInBackground(LoginService.LoginRequest... params) {
        return service.loginHyBook(params[0].loginId, params[0].password);
    }

    @Override
    public void onPostExecute(NetAccount result) {
        if (result.getStatus() == 0) {
            LoginInfo.setLoginId("");
            LoginInfo.setPassword(result.getPassword());
            LoginInfo.setToken("");
            LoginInfo.setExtra("");

            String memberId = result.getMemberId();

            LoginInfo.setMemberId(memberId);
            // The member ID fills both ID slots here, whereas MailLoginTask saves the typed ID and
            // the server's member ID separately.
            AppSettings.saveCredentials(memberId, memberId, result.getPassword());

            service.broadcastLogin(result.getStatus(), result.getMessage());
        } else if (result.getStatus() == 26) {
            // This is the token and extra pair that AccountCheckTask requires to be non-empty
            // before it treats a session as existing.
            LoginInfo.setToken(result.getMemberId());
            LoginInfo.setExtra(result.getPassword());
        }

        listener.onLoginResult(
                result.getStatus() == 0,
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
