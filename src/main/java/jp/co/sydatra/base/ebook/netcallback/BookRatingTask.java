/*
 * Fetches the rating of one book through BookService and passes the integer value, success flag,
 * status and message to the listener's onIntResult.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BookRatingTask extends SequentialTask<BookService.RequestParams, Void, NetResult> {
	final public BookService service;
	final public ProgramEventListener listener;

	public BookRatingTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetResult doInBackground(BookService.RequestParams... params) {
		// Only params[0] is read, and only its bookId.
		BookService.RequestParams r = params[0];
		return service.getBookRating(r.bookId);
	}

	@Override
	public void onPostExecute(NetResult result) {
		// The result must be non-null, since every getter is called on it.
		listener.onIntResult(result.getIntValue(), result.isbResult(), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
