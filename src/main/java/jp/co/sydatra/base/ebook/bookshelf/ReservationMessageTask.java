/*
 * Builds a delivery message for reserved books in the background: a bracketed heading line, then
 * one bullet line per book title read from the native library. On the main thread, the finished
 * text is posted as a ReservationEvent to the shared executor.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class ReservationMessageTask extends AsyncTask<Object, Void, String> {
	public final Context context;
	public final int[] bookIds;
	public final ReservationReceiver receiver;

	public ReservationMessageTask(ReservationReceiver receiver, Context context, int[] bookIds) {
		super();
		this.receiver = receiver;
		this.context = context;
		this.bookIds = bookIds;
	}

	@Override
	public void onPostExecute(String msg) {
		super.onPostExecute(msg);
		SharedExecutorHolder.getSharedExecutor().post(new ReservationReceiver.ReservationEvent(msg));
	}

	@Override
	public String doInBackground(Object... params) {
		NativeMethod4Library nativeMethod4Library = NativeMethod4Library.instance;

		String prefix = context.getString(
				StringResourceIds.brackets_string_2, context.getString(
						StringResourceIds.library_preorder_dialog_delivary_maessage));

		StringBuilder body = new StringBuilder(prefix);
		body.append("\n");
		// message is refreshed after each book, so it ends as the full text. With an empty ID
		// array it stays empty, but the receiver never starts the task with one.
		String message = "";
		for (int id : bookIds) {
			Book book = (Book) nativeMethod4Library
					.getBookInformation(id, null);

			body.append("・");
			body.append(book.getTitle());
			body.append("\n");

			message = body.toString();
		}
		return message;
	}
}
