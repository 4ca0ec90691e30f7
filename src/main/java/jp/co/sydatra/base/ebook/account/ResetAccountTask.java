/*
 * Logs out for the ID given as the first execute argument. On success it wipes the stored
 * credentials and account settings, resets analytics to no auto-login and zero books, and
 * broadcasts the logout. A DownloadManager is enabled before the network call and another is
 * disabled on the UI thread afterwards, each through a new instance. App control is broadcast and
 * AccountListener.onUpdateResult is called on every outcome.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

/**
 * ログアウトしてアカウント情報を消す
 */
public class ResetAccountTask extends SequentialTask<String, Void, NetResult> {
    public final LoginService service;
    public final AccountListener listener;

    public ResetAccountTask(LoginService service, ExecutorType type, AccountListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(String... params) {
        DownloadManager dlManager = new DownloadManager();
        dlManager.setEnabled(true);

        return service.logout(params[0]);
    }

    @Override
    public void onPostExecute(NetResult result) {
        if (result.isbResult()) {
            LoginInfo.clearCredentials();
            AppSettings.clearAccountProps();

            StoreAnalytics.setAutoLogin(false);
            StoreAnalytics.setBookCount(0L);

            service.broadcastLogout(result.getStatus(), result.getMessage());
        }

        DownloadManager dlManager = new DownloadManager();
        // The disable runs whether or not the logout succeeded, pairing with the enable in
        // doInBackground.
        dlManager.setEnabled(false);

        service.broadcastAppControl(result.getControl());

        listener.onUpdateResult(result.isbResult(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
