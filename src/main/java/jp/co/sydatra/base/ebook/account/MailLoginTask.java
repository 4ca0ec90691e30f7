/*
 * Logs in with the first LoginRequest's login ID, password and remember-me flag. On success it
 * records the account in LoginInfo, saved settings and analytics, applies the account type to the
 * store-link settings and broadcasts the login. The values stored are the constructor's memberId
 * and password, not the request's. App-control data is broadcast on every outcome, and the
 * listener always receives onLoginResult with the result's boolean, status and message.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

public class MailLoginTask extends SequentialTask<LoginService.LoginRequest, Void, NetResult> {
    public final LoginService service;
    public final String memberId;
    public final String password;
    public final AccountListener listener;

    public MailLoginTask(LoginService service, ExecutorType type, String memberId, String password, AccountListener listener) {
        super(type);

        this.service = service;
        this.memberId = memberId;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(LoginService.LoginRequest... params) {
        return service.login(params[0].loginId, params[0].password, params[0].rememberMe);
    }

    @Override
    public void onPostExecute(NetResult result) {
        if (result.isbResult()) {
            // An ID containing '@' always replaces the stored login ID; an ID without '@' replaces
            // it only when none is stored or the stored one has no '@'. Example: a stored "a@b"
            // with a typed "123" keeps "a@b"; a stored "123" with a typed "456" stores "456".
            if (memberId.contains("@")) {
                LoginInfo.setLoginId(memberId);
            } else {
                String loginId = LoginInfo.getLoginId();
                if (loginId != null) {
                    if (! loginId.contains("@")) {
                        LoginInfo.setLoginId(memberId);
                    }
                } else {
                    LoginInfo.setLoginId(memberId);
                }
            }

            LoginInfo.setPassword(password);
            // Clearing extra means a later AccountCheckTask finds it empty and takes its
            // restartLogin branch.
            LoginInfo.setToken("");
            LoginInfo.setExtra("");

            String mid = service.getMemberId();

            LoginInfo.setMemberId(mid);
            // Saves the typed ID and the server's member ID as separate values.
            AppSettings.saveCredentials(memberId, mid, password);

            int accountType = result.getIntValue();
            AppSettings.setMemberAccountType(accountType);

            // Account type 1 turns storeLink off and sets the ShowOverseaMemberDialog flag; every
            // other type restores storeLink from storeLinkFallback.
            if (accountType == 1) {
                AppConfig.storeLink = false;
                AppSettings.setShowOverseaMemberDialog(true);
            } else {
                AppConfig.storeLink = AppConfig.storeLinkFallback;
            }

            StoreAnalytics.setUserType(true);

            service.broadcastLogin(result.getStatus(), result.getMessage());
        }

        // This runs outside the success branch, so the server's app-control data is broadcast on
        // failure too.
        service.broadcastAppControl(result.getControl());

        listener.onLoginResult(result.isbResult(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
