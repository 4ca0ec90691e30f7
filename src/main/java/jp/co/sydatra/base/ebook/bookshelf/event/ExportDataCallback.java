/*
 * Handles the loaded book list for the export screen. It builds a new list adapter from the books,
 * attaches it to the list view, and shows the empty-state layout when the adapter has no items.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportListAdapter;

public class ExportDataCallback implements ResultListener<Object> {
   public final ExportFragment fragment;

   public ExportDataCallback(ExportFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(Object o, EventObject eventObject) {
      // Only a Book array replaces the adapter; any other result keeps the previous adapter.
      if (o instanceof Book[]) {
         ExportFragment.setAdapter(fragment, new ExportListAdapter(fragment.getActivity(), ExportFragment.toExportList((Book[]) o)));
         fragment.mListView.setAdapter(ExportFragment.getAdapter(fragment));
      }
      // This runs for every result, so the empty state follows whichever adapter is current.
      // INVISIBLE keeps the layout's space reserved.
      fragment.mNoItemLinearLayout.setVisibility(ExportFragment.getAdapter(fragment).getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
   }
}
