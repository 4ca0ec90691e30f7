/*
 * Sends an unregister-machine request for the ID given as the first execute argument, using the
 * constructor's member ID and password, through LoginService on a SequentialTask executor. The
 * result's boolean, status and message go to AccountListener.onCheckResult. Unlike the login
 * tasks, this task changes no LoginInfo or settings.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LoginRequestTask extends SequentialTask<String, Void, NetResult> {
    public final LoginService service;
    public final String memberId;
    public final String password;
    public final AccountListener listener;

    public LoginRequestTask(LoginService service, ExecutorType type, String memberId, String password, AccountListener listener) {
        super(type);

        this.service = service;
        this.memberId = memberId;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(String... params) {
        return service.unregistMachine(params[0], memberId, password);
    }

    @Override
    public void onPostExecute(NetResult result) {
        listener.onCheckResult(result.isbResult(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
