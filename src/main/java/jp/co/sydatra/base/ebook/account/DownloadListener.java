/*
 * Callback for a finished download-related request, giving book ID, content size, status code,
 * message and an optional event.
 */
package jp.co.sydatra.base.ebook.account;

import java.util.EventListener;
import java.util.EventObject;

public interface DownloadListener extends EventListener {

    public void onDownloaded(String bookId, long contentSize, int statusCode, String message, EventObject event);

};
