/*
 * Runs a keyword search through BookService with the request's keyword, exactMatch, publisher,
 * title, count and sortKey, and passes the returned NetPageProgram itself to onProgramSaved.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class WordSearchTask extends SequentialTask<BookService.RequestParams, Void, NetPageProgram> {
	final public BookService service;
	final public ProgramEventListener listener;

	public WordSearchTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetPageProgram doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.wordSearchBooks(r.keyword, r.exactMatch, r.publisher, r.title, r.count, r.sortKey);
	}

	@Override
	public void onPostExecute(NetPageProgram result) {
		// The same object serves as the page and as the source of status and message, so it must
		// not be null.
		listener.onProgramSaved(result, result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
