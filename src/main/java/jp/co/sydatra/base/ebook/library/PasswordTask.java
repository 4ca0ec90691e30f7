/*
 * Asks the password service in the background to send a reset mail. It reports isbResult, status
 * and message to the PasswordListener with a null source.
 */
package jp.co.sydatra.base.ebook.library;

import jp.co.sydatra.base.ebook.net.library.PasswordService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * パスワードサービス呼び出しのバックグラウンド実行
 */
public class PasswordTask extends SequentialTask<Void, Void, NetResult> {

	public final PasswordService passwordService;
	public final PasswordListener listener;
	
    public PasswordTask(PasswordService passwordService, ExecutorType type, PasswordListener listener) {
        super(type);
        this.passwordService = passwordService;
        this.listener = listener;
    }

	@Override
    public NetResult doInBackground(Void... params) {
        // Takes no parameters; the request depends only on the service instance given at
        // construction.
        return PasswordService.requestSecretResetMail(passwordService);
    }

    @Override
    public void onPostExecute(NetResult result) {
        listener.onResult(result.isbResult(), result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
