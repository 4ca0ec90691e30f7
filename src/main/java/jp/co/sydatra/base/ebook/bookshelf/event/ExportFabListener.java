/*
 * Bottom-sheet listener for the export fragment. It shows the export button when the sheet is
 * fully expanded and hides it while the sheet is dragged. When the sheet is hidden, it posts a
 * data-changed event for the Dropbox screen.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;

import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportFabListener extends BottomSheetFragment.EmptyBottomSheetListener {
   public final ExportFragment fragment;

   public ExportFabListener(ExportFragment fragment) {
      // The base listener is an inner class bound to the fragment
      fragment.super();
      this.fragment = fragment;
   }

   @Override
   public void onExpanded(View view) {
      fragment.exportFab.show();
   }

   @Override
   public void onHidden(View view) {
      // Posted through the shared executor, not called directly, so listeners react outside this
      // callback.
      SharedExecutorHolder.getSharedExecutor().post(new DropboxFragment.DropboxDataChangedEvent());
   }

   @Override
   public void onDragging(View view) {
      fragment.exportFab.hide();
   }
}
