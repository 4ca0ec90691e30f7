/*
 * Registers a rating for a program and item through BookService and reports the success flag,
 * status and message through onFlagChanged.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class RegisterRatingTask extends SequentialTask<BookService.RequestParams, Void, NetResult> {
	final public BookService service;
	final public ProgramEventListener listener;

	public RegisterRatingTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetResult doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		// programId, itemId and rating all come from the first request object; any other arguments
		// are ignored.
		return service.registerBookRating(r.programId, r.itemId, r.rating);
	}

	@Override
	public void onPostExecute(NetResult result) {
		// Assumes the service returned a non-null NetResult.
		listener.onFlagChanged(result.isbResult(), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
