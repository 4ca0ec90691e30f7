/*
 * Declares the callbacks a sync host answers: start, progress and result notices per sync type,
 * getters for credentials and the database path, revision storage keyed by sync type, thumbnail
 * and download requests, and paired required/end notices for JSON uploads and downloads.
 * SyncService implements it, and many of its handlers turn these calls into broadcasts.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface HBSyncCallback {

    void onSyncStart(int syncType);

    void onSyncBook(int result);

    void copyPreinContent(String productId);

    String getMemberId();

    String getPassword();

    String getAssertionId();

    void onSyncCompleted(int syncType, int result);

    /**
     * Paired with setLatestSyncRevision; SyncService reads and writes both under a per-type
     * settings key.
     */
    int getLatestSyncRevision(int syncType);

    void setLatestSyncRevision(int syncType, int revision);

    String makeTemplateThumbnail(int bookId, String templateId, String outputPath);

    void onSyncStartReservationBooksDelivery(int result, int[] bookIds);

    void onSyncReadingInfo(int result, int[] bookIds);

    void onSyncShelf(int result, int[] bookShelfIds, int[] smartBookShelfIds);

    void onSyncAnnotation(int result);

    void startThumbnailDownload(int bookId, String url);

    void startThumbnailUpload(int bookId, String path);

    void startDownload(int startIndex, String[] urls, int count, boolean flag, String extra);

    String getDBPath();

    void onSyncProcess(int syncType, int process);

    void onBackgroundChanged(int bookshelfId, int type, String url);

    void requiredJsonUpload(int[] bookIds);

    void endJsonUpload(int[] bookIds, boolean success);

    void requiredJsonDownload(int[] bookIds);

    void endJsonDownload(int bookId, boolean success);
}
