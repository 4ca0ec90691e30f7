/*
 * Requests an auth token for the ID passed as the first execute argument, using DownloadService on
 * a SequentialTask executor. The result is mapped onto DownloadListener.onDownloaded: its string
 * value becomes the book ID, its 64-bit integer value becomes the content size, and status and
 * message pass straight through.
 */
package jp.co.sydatra.base.ebook.account;

import jp.co.sydatra.base.ebook.net.app.DownloadService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class DownloadTask extends SequentialTask<String, Void, NetResult> {
    public final DownloadService service;
    public final DownloadListener listener;

    public DownloadTask(DownloadService service, ExecutorType type, DownloadListener listener) {
        super(type);

        this.service = service;
        this.listener = listener;
    }

    @Override
    public NetResult doInBackground(String... params) {
        return service.getAuthToken(params[0]);
    }

    @Override
    public void onPostExecute(NetResult result) {
        listener.onDownloaded(result.getStringValue(), result.getInt64Value(),
                result.getStatus(), result.getMessage(), null);

        super.onPostExecute(result);
    }

}
