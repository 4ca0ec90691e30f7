/*
 * Checks the saved login in the background, sending the stored password as the extra data. The
 * numeric result then goes to onResult, and the app controls returned with the check are
 * broadcast.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * ログインのバックグラウンド実行
 */
public class SavedLoginCheckTask extends SequentialTask<Boolean, Void, NetResult> {
	
	public final LoginService loginService;
	public final AccountListener listener;
	
	public SavedLoginCheckTask(LoginService loginService, ExecutorType type, AccountListener listener) {
		super(type);
		this.loginService = loginService;
		this.listener = listener;
	}

    @Override
    public NetResult doInBackground(Boolean... params) {
        // The first argument is unboxed here, so a null Boolean throws.
        boolean c2dm = params[0];
        // A missing stored password is sent as an empty string instead of null.
        String extra = LoginInfo.getPassword() != null ? LoginInfo.getPassword() : "";
        return loginService.checkLogin(c2dm, extra);
    }

    @Override
    public void onPostExecute(NetResult result) {
        listener.onResult(result.getnResult(), result.getStatus(), result.getMessage(), null);
        // The controls are broadcast only after the listener call has returned.
        loginService.broadcastAppControl(result.getControl());
        super.onPostExecute(result);
    }
}
