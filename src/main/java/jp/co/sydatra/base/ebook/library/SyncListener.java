/*
 * Receives the results of SyncBookTask and of the two limit tasks. SyncLimitRefreshTask calls
 * onLimitChecked and SyncLimitCheckTask calls onLimitRefreshed, each with a status, a message and
 * a null source.
 */
package jp.co.sydatra.base.ebook.library;

import java.util.EventListener;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.net.library.SyncService;

public interface SyncListener extends EventListener {
    void onBookSynced(SyncBookInformation info, int status, String message, EventObject source);
    void onLimitChecked(SyncService.LimitInfo info, int status, String message, EventObject source);
    void onLimitRefreshed(SyncService.LimitInfo info, int status, String message, EventObject source);
}
