/*
 * Fetches one page of notified book information for a time range and keyword in the background.
 * The result, with its status and message, goes to the NotificationListener's onBookInformation.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * 通知書籍情報取得のバックグラウンド実行
 */
public class NotificationBookTask extends SequentialTask<NotificationService.NotificationParams, Void, NetNotificationBookInformation> {

	public final NotificationService notificationService;
	public final NotificationListener listener;
	
	public NotificationBookTask(NotificationService notificationService, ExecutorType type, NotificationListener listener) {
		super(type);
		this.notificationService = notificationService;
		this.listener = listener;
	}

    @Override
    public NetNotificationBookInformation doInBackground(NotificationService.NotificationParams... params) {
        // Only the first parameter object is read; its from and to timestamps, keyword, offset and
        // limit select the page.
        NotificationService.NotificationParams request = params[0];
        return NotificationService.fetchNotificationBookListPage(notificationService,
            request.fromTimestamp, request.toTimestamp,
            request.keyword, request.offset, request.limit);
    }

    @Override
    public void onPostExecute(NetNotificationBookInformation result) {
        // The whole result object is handed over together with its own status and message, and the
        // source is null.
        listener.onBookInformation(result, result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
