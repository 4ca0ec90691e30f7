/*
 * Runs a book search through BookService with only the request's bookId and reports it through
 * onProgramSynced. A PageProgram is passed with status 0 and an empty message, while a NetResult
 * produces a null page carrying its status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class SearchBooksExsTask extends SequentialTask<BookService.RequestParams, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public SearchBooksExsTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public Object doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.searchBooksEXS(r.bookId);
	}

	@Override
	public void onPostExecute(Object result) {
		if (result instanceof PageProgram) {
			listener.onProgramSynced((PageProgram)result, 0, "", null);
		} else if (result instanceof NetResult) {
			NetResult res = (NetResult)result;
			listener.onProgramSynced(null, res.getStatus(), res.getMessage(), null);
		} else {
			// Null and any other type fall through to a null page, status 0 and an empty message.
			listener.onProgramSynced(null, 0, "", null);
		}
		super.onPostExecute(result);
	}
}
