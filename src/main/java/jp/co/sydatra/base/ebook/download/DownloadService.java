package jp.co.sydatra.base.ebook.download;

import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;

/**
 * The download service's listener under the names the series screen implements. It is a
 * DownloadServiceManager.DownloadListener, so it registers with the manager like any other.
 */
public class DownloadService {

    public interface DownloadListener extends DownloadServiceManager.DownloadListener {

        void onProgress(int type, int bookId, long received, long max, String message);

        void onFinish(int type, int bookId, long received, long max, String message);

        void onError(int type, int bookId, long received, long max, int errorCode, String message);

        @Override
        default void onStart(int type, int bookId, long received, long max, String message) {
            onProgress(type, bookId, received, max, message);
        }

        @Override
        default void onFailure(int type, int bookId, long received, long max, String message) {
            onFinish(type, bookId, received, max, message);
        }

        @Override
        default void onProgress(int type, int bookId, long received, long max, int errorCode, String message) {
            onError(type, bookId, received, max, errorCode, message);
        }
    }
}
