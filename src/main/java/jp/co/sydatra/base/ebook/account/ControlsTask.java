/*
 * Fetches the application's start-up controls in the background and hands them to the listener's
 * onControlsLoaded with a null source. No status or message comes with them.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ControlsTask extends SequentialTask<Void, Void, AppControls> {

	public final LoginService loginService;
	public final AccountListener listener;
	
	public ControlsTask(LoginService loginService, ExecutorType type, AccountListener listener) {
		super(type);
		this.loginService = loginService;
		this.listener = listener;
	}

    @Override
    public AppControls doInBackground(Void... params) {
        return loginService.getAppControl();
    }

    @Override
    public void onPostExecute(AppControls result) {
        // The result is passed on as it is, before the base class's post-execute step.
        listener.onControlsLoaded(result, null);
        super.onPostExecute(result);
    }
}
