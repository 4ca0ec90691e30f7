/*
 * Callbacks for notification requests: service information, book information, an update result and
 * a generic result, each with status code, message and optional event. NotificationBookInfoTask
 * calls onBookInformation and NotificationBookDeleteTask calls onResult.
 */
package jp.co.sydatra.base.ebook.account;

import java.util.EventListener;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationServiceInformation;

public interface NotificationListener extends EventListener {

    public void onServiceInformation(NotificationServiceInformation notificationServiceInfo, int statusCode, String message, EventObject event);
    public void onBookInformation(NotificationBookInformation notificationBookInfo, int statusCode, String message, EventObject event);
    public void onUpdateResult(boolean result, int statusCode, String message, EventObject event);
    public void onResult(boolean result, int statusCode, String message, EventObject event);

};
