/*
 * Fetches the sample file URL list for a program and item through BookService and hands the files
 * to onFileListLoaded as a List, with the status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.net.meta.NetFileList;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class SampleFileUrlListTask extends SequentialTask<BookService.RequestParams, Void, NetFileList> {
	final public BookService service;
	final public ProgramEventListener listener;

	public SampleFileUrlListTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetFileList doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.getSampleFileUrlList(r.programId, r.itemId);
	}

	@Override
	public void onPostExecute(NetFileList result) {
		// Arrays.asList wraps the returned array as a fixed-size list backed by it, so add or
		// remove on that list throws UnsupportedOperationException.
		listener.onFileListLoaded(Arrays.asList(result.getFileArray()), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
