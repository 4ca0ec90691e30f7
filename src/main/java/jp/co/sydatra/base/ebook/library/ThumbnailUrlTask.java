/*
 * Fetches the thumbnail URL of a synchronised book from its book ID and sync ID in the background
 * and passes the string to onThumbnailCreated.
 */
package jp.co.sydatra.base.ebook.library;

import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * サムネイルURL取得のバックグラウンド実行
 */
public class ThumbnailUrlTask extends SequentialTask<ThumbnailService.ThumbnailParams, Void, String> {

	public final ThumbnailService thumbnailService;
	public final ThumbnailListener listener;
	
	public ThumbnailUrlTask(ThumbnailService thumbnailService, ExecutorType type, ThumbnailListener listener) {
		super(type);
		this.thumbnailService = thumbnailService;
		this.listener = listener;
	}

	@Override
    public String doInBackground(ThumbnailService.ThumbnailParams... params) {
        ThumbnailService.ThumbnailParams request = params[0];
        // Reads bookId and syncId from the first parameter object; size is not used here.
        return ThumbnailService.fetchSyncThumbnailUrl(thumbnailService, request.bookId, request.syncId);
    }

    @Override
    public void onPostExecute(String result) {
        listener.onThumbnailCreated(result, null);
        super.onPostExecute(result);
    }
}
