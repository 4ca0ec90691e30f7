/*
 * Runs a login with an assertion code in the background. When the returned status is 0, it stores
 * the member ID and password in LoginInfo and AppSettings and then broadcasts the login. The
 * listener is told the outcome in every case, with success meaning status 0.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * ログインのバックグラウンド実行
 */
public class AccountTask extends SequentialTask<LoginService.LoginRequest, Void, NetAccount> {

    public final LoginService loginService;
    public final AccountListener listener;

    public AccountTask(LoginService loginService, ExecutorType type, AccountListener listener) {
        super(type);
        this.loginService = loginService;
        this.listener = listener;
    }

    @Override
    public NetAccount doInBackground(LoginService.LoginRequest... params) {
        // Only the first request is read, so execute must be given at least one or this index
        // throws.
        LoginService.LoginRequest request = params[0];
        return loginService.loginWithAssertionCode(request.assertionCode);
    }

    @Override
    public void onPostExecute(NetAccount result) {

        // Status 0 is the only value treated as success; any other status skips the storing and
        // the broadcast.
        if (result.getStatus() == 0) {

            // 変数に保存
            LoginInfo.setLoginId("");
            // The login ID set just above, the token and the extra are all blanked, so only the
            // password and member ID come from this response.
            LoginInfo.setPassword(result.getPassword());
            LoginInfo.setToken("");
            LoginInfo.setExtra("");
            String memberId = result.getMemberId();
            LoginInfo.setMemberId(memberId);

            // ログイン情報保存
            AppSettings.saveCredentials(memberId, memberId, result.getPassword());

            // The member ID is passed as both of the first two credential arguments, and the
            // broadcast comes only after LoginInfo and the settings are updated.
            loginService.broadcastLogin(result.getStatus(), result.getMessage());
        }

        // 通知
        listener.onLoginResult(result.getStatus() == 0, result.getStatus(), result.getMessage(), null);

        // The listener is notified before the base class's post-execute step runs.
        super.onPostExecute(result);
    }
}
