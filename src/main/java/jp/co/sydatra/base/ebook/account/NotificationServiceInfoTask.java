/*
 * Looks up the notification service settings for one device ID in the background. They are
 * reported through onServiceInformation with the service's status and message and a null source.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * 通知サービス情報取得のバックグラウンド実行
 */
public class NotificationServiceInfoTask extends SequentialTask<String, Void, NetNotificationServiceInformation> {

	public final NotificationService notificationService;
	public final NotificationListener listener;
	
	public NotificationServiceInfoTask(NotificationService notificationService, ExecutorType type, NotificationListener listener) {
		super(type);
		this.notificationService = notificationService;
		this.listener = listener;
	}

    @Override
    public NetNotificationServiceInformation doInBackground(String... params) {
        // The device ID is the first execute argument; any further arguments are ignored, and a
        // call with none fails on this index.
        String deviceId = params[0];
        return NotificationService.fetchNotificationServiceInfo(notificationService, deviceId);
    }

    @Override
    public void onPostExecute(NetNotificationServiceInformation result) {
        listener.onServiceInformation(result, result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
