/*
 * Receives the total size of stored books from an asynchronous query and writes it, formatted as
 * MB or GB, into the size label of the library information screen.
 */
package jp.co.sydatra.base.ebook.settings;

import android.widget.TextView;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class BookSizeListener implements ResultListener<Long> {
	private final LibraryInformationFragment fragment;

	public BookSizeListener(LibraryInformationFragment libraryInformationFragment) {
		this.fragment = libraryInformationFragment;
	}

	@Override
	public void onResult(Long result, EventObject evt) {
		// The result can arrive after the fragment is detached or its view is gone, so the label
		// is written only while both are present; otherwise the value is dropped.
		if (fragment.isAdded() && fragment.getView() != null) {
			final TextView text = (TextView) fragment.getView().findViewById(ViewIds.library_book_size);
			// The result is unboxed to long here, so it must not be null.
			text.setText(LibraryInformationFragment.formatBytes(result));
		}
	}

}
