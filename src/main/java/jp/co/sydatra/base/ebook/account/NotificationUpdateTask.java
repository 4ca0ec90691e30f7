/*
 * Registers a device's notification preferences in the background. Before registering, it checks
 * the login through a newly created LoginService and runs an automatic login if that leaves no
 * assertion ID. The result's boolean flag, status and message then go to onUpdateResult.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * 通知サービス更新のバックグラウンド実行
 */
public class NotificationUpdateTask extends SequentialTask<NotificationService.NotificationParams, Void, NetResult> {

	public final NotificationService notificationService;
	public final NotificationListener listener;
	
	public NotificationUpdateTask(NotificationService notificationService, ExecutorType type, NotificationListener listener) {
		super(type);
		this.notificationService = notificationService;
		this.listener = listener;
	}

    @Override
    public NetResult doInBackground(NotificationService.NotificationParams... params) {
        // ログイン確認、アサーションIDが無ければ自動ログイン
        LoginService loginService = new LoginService();
        // The cast selects the checkLogin overload that takes an AccountListener, so no callback
        // is sent for this check, and its return value is not used.
        loginService.checkLogin(false, (AccountListener) null);
        String assertion = loginService.getAssertionId();
        // A null assertion ID and an empty one both start the automatic login.
        if (assertion == null || assertion.length() == 0) {
            loginService.autoLogin(10, null);
        }

        // 更新
        NotificationService.NotificationParams request = params[0];

        // The device ID and type, the four notify flags and the notify level all come from the
        // first parameter object.
        return NotificationService.registNotificationServiceDeviceInfoStatic(notificationService,
                request.deviceId, request.deviceType,
                request.notifyNew, request.notifyUpdate,
                request.notifyRecommend, request.notifyCampaign, request.notifyLevel);
    }

    @Override
    public void onPostExecute(NetResult result) {
        // Success is taken from isbResult rather than from the status code.
        listener.onUpdateResult(result.isbResult(), result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
