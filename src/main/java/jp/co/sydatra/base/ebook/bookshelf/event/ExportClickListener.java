/*
 * Reloads the export fragment whenever the clicked view is tapped.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportClickListener implements View.OnClickListener {
   public final ExportFragment fragment;

   public ExportClickListener(ExportFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.reload();
   }
}
