/*
 * Routes debounced clicks on the export cancel control to the fragment's cancel handler.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The Butter Knife base class drops clicks that arrive too soon after one another and calls
 * doClick only for the first one.
 */
public class ExportCancelClickListener extends DebouncingOnClickListener {
   public final ExportFragment fragment;
   public final ExportFragment_ViewBinding binding;

   public ExportCancelClickListener(ExportFragment_ViewBinding binding, ExportFragment fragment) {
      this.binding = binding;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      fragment.onClickCancel();
   }
}
