/*
 * Makes the same auto-login call as MemberLoginTask, using the first LoginRequest's login ID,
 * password and login mode. On success it stores the constructor's memberId and password in
 * LoginInfo, saves them with the server's member ID and marks auto-login in analytics. It
 * broadcasts neither the login nor app-control data. The listener receives onLoginResult either
 * way.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

public class PlainLoginTask extends SequentialTask<LoginService.LoginRequest, Void, NetResult> {
    public final LoginService service;
    public final String memberId;
    public final String password;
    public final AccountListener listener;

    public PlainLoginTask(LoginService service, ExecutorType type, String memberId, String password, AccountListener listener) {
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
            LoginInfo.setLoginId(memberId);
            LoginInfo.setPassword(password);

            // The member ID is read from the service after the call, not from the result object.
            String mid = service.getMemberId();

            LoginInfo.setMemberId(mid);
            AppSettings.saveCredentials(memberId, mid, password);

            StoreAnalytics.setAutoLogin(true);
        }

        listener.onLoginResult(result.isbResult(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
