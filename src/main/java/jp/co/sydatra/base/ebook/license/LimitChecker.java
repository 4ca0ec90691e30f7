/*
 * Checks whether a book has exceeded its re-download limit or its reading limit. Each check maps
 * the book ID to a content ID through the native library, then queries SyncService. When the
 * status code is 0, it stores the returned limit and notify values locally and answers from the
 * server's data. Any other status answers from the locally stored limit instead.
 */
package jp.co.sydatra.base.ebook.license;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.library.SyncService;

public class LimitChecker {

    public static boolean isRedownloadLimitOver(int bookId) {

        NativeMethod4Library library = NativeMethod4Library.instance;
        String contentId = library.getProgramId(bookId, null);

        SyncService contentService = new SyncService();
        SyncService.LimitInfo limitInfo = contentService.isDownloadLimitOver(contentId, null);

        int statusCode = contentService.getStatusCode();

        // ネットワークエラーの場合、ローカルリミット取得
        if (statusCode == 0) {
            library.updateRedownloadLimit(bookId, limitInfo.getLimit(), limitInfo.getNotify(), null);
            return (limitInfo.isOver());
        }
        return library.isRedownloadLimitOver(bookId, null);
    }

    public static boolean isReadingLimitOver(int bookId) {
        NativeMethod4Library library = NativeMethod4Library.instance;
        String contentId = library.getProgramId(bookId, null);

        SyncService contentService = new SyncService();
        SyncService.LimitInfo limitInfo = contentService.isReadingLimitOver(contentId, null);

        int statusCode = contentService.getStatusCode();

        // ネットワークエラーの場合、ローカルリミット取得
        if (statusCode == 0) {
            library.updateReadingLimit(bookId, limitInfo.getLimit(), limitInfo.getNotify(), null);
            return (limitInfo.isOver());
        }
        return library.isReadingLimitOver(bookId, null);
    }
}
