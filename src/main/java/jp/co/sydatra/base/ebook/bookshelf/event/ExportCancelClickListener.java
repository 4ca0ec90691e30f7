package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment_ViewBinding;

import c.a.b_2;

/**
 * Click handler bound through ExportFragment_ViewBinding. It passes the click to the fragment's
 * onClickCancel().
 */
public class ExportCancelClickListener extends b_2 {
   public final ExportFragment fragment;
   public final ExportFragment_ViewBinding binding;

   public ExportCancelClickListener(ExportFragment_ViewBinding binding, ExportFragment fragment) {
      this.binding = binding;
      this.fragment = fragment;
   }

   @Override
   public void a(View view) {
      fragment.onClickCancel();
   }
}
