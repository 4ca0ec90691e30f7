/*
 * Removes the notification book identified by the first execute argument, through the static
 * NotificationService.removeNotificationBook on a SequentialTask executor. The result's boolean,
 * status and message go to NotificationListener.onResult, and super.onPostExecute runs after that.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class NotificationBookDeleteTask extends SequentialTask<String, Void, NetResult> {
    public final NotificationService service;
    public final NotificationListener listener;

    public NotificationBookDeleteTask(NotificationService service, ExecutorType type, NotificationListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(String... params) {
        return NotificationService.removeNotificationBook(service, params[0]);
    }

    @Override
    public void onPostExecute(NetResult result) {
        listener.onResult(result.isbResult(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
