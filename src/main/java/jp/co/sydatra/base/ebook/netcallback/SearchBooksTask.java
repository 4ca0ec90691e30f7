/*
 * Searches books through BookService by the request's bookId, count and sortKey and reports every
 * outcome through onProgramFailed. A PageProgram is passed with status 0 and an empty message; a
 * NetResult gives a null page with its status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class SearchBooksTask extends SequentialTask<BookService.RequestParams, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public SearchBooksTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public Object doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.searchBooks(r.bookId, r.count, r.sortKey);
	}

	@Override
	public void onPostExecute(Object result) {
		if (result instanceof PageProgram) {
			listener.onProgramFailed((PageProgram)result, 0, "", null);
		} else if (result instanceof NetResult) {
			NetResult res = (NetResult)result;
			listener.onProgramFailed(null, res.getStatus(), res.getMessage(), null);
		} else {
			// Reached for null as well as unexpected types; the listener gets a null page, status
			// 0 and "".
			listener.onProgramFailed(null, 0, "", null);
		}
		super.onPostExecute(result);
	}
}
