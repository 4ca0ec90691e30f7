/*
 * Fetches account data for the member ID given as the first execute argument, using LoginService
 * on a SequentialTask executor. It reports success, meaning status 0, to the AccountListener.
 * super.onPostExecute is called last, so the base class's post-execute step runs after the
 * listener.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AccountFetchTask extends SequentialTask<String, Void, NetAccount> {
    public final LoginService service;
    public final AccountListener listener;

    public AccountFetchTask(LoginService service, ExecutorType type, AccountListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetAccount doInBackground(String... params) {
        return service.getDummyAccount(params[0]);
    }

    @Override
    public void onPostExecute(NetAccount result) {
        listener.onLoginResult(
                result.getStatus() == 0,
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
