/*
 * Fetches the notification book list for the first execute argument, through the static
 * NotificationService.fetchNotificationBookList on a SequentialTask executor. The returned
 * NetNotificationBookInformation is passed whole to NotificationListener.onBookInformation, whose
 * parameter type is NotificationBookInformation, together with its status and message.
 * super.onPostExecute runs last.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class NotificationBookInfoTask extends SequentialTask<String, Void, NetNotificationBookInformation> {
    public final NotificationService service;
    public final NotificationListener listener;

    public NotificationBookInfoTask(NotificationService service, ExecutorType type, NotificationListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetNotificationBookInformation doInBackground(String... params) {
        return NotificationService.fetchNotificationBookList(service, params[0]);
    }

    @Override
    public void onPostExecute(NetNotificationBookInformation result) {
        listener.onBookInformation(result,
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
