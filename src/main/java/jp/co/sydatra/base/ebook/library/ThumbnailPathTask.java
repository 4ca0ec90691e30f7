/*
 * Fetches a store thumbnail URL for a book ID and size in the background and passes the returned
 * string to onThumbnailUpdated.
 */
package jp.co.sydatra.base.ebook.library;

import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * サムネイルパス取得のバックグラウンド実行
 */
public class ThumbnailPathTask extends SequentialTask<ThumbnailService.ThumbnailParams, Void, String> {

	public final ThumbnailService thumbnailService;
	public final ThumbnailListener listener;
	
	public ThumbnailPathTask(ThumbnailService thumbnailService, ExecutorType type, ThumbnailListener listener) {
		super(type);
		this.thumbnailService = thumbnailService;
		this.listener = listener;
	}

    @Override
    public String doInBackground(ThumbnailService.ThumbnailParams... params) {
        ThumbnailService.ThumbnailParams request = params[0];
        // Only bookId and size are read from the first parameter object; syncId is not used here.
        return ThumbnailService.fetchStoreThumbnailUrl(thumbnailService, request.bookId, request.size);
    }

    @Override
    public void onPostExecute(String result) {
        listener.onThumbnailUpdated(result, null);
        super.onPostExecute(result);
    }
}
