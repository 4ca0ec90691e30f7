/*
 * Logs in automatically with the first LoginRequest's login ID, password and login mode. On
 * success it stores the constructor's memberId and password in LoginInfo and saves them with the
 * server's member ID. It also marks auto-login in analytics and broadcasts the login. App-control
 * data is broadcast whatever the outcome, and then the listener receives onLoginResult.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

public class MemberLoginTask extends SequentialTask<LoginService.LoginRequest, Void, NetResult> {
    public final LoginService service;
    public final String memberId;
    public final String password;
    public final AccountListener listener;

    public MemberLoginTask(LoginService service, ExecutorType type, String memberId, String password, AccountListener listener) {
        super(type);

        this.service = service;
        this.memberId = memberId;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(LoginService.LoginRequest... params) {
        return service.autoLogin(params[0].loginId, params[0].password, params[0].loginMode);
    }

    @Override
    public void onPostExecute(NetResult result) {
        if (result.isbResult()) {
            // Unlike MailLoginTask, this always overwrites the login ID and leaves token and extra
            // unchanged.
            LoginInfo.setLoginId(memberId);
            LoginInfo.setPassword(password);

            String mid = service.getMemberId();
            
            LoginInfo.setMemberId(mid);
            AppSettings.saveCredentials(memberId, mid, password);

            StoreAnalytics.setAutoLogin(true);

            service.broadcastLogin(result.getStatus(), result.getMessage());
        }

        // This sits outside the success branch, so failed logins still broadcast app control.
        service.broadcastAppControl(result.getControl());

        listener.onLoginResult(result.isbResult(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
