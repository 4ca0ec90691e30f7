/*
 * Toggles the tapped export row's holder.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.dropbox.ExportListAdapter;

public class ExportViewHolderClickListener implements View.OnClickListener {
   public final ExportListAdapter adapter;
   public final ExportListAdapter.ExportViewHolder holder;

   public ExportViewHolderClickListener(ExportListAdapter adapter, ExportListAdapter.ExportViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      holder.toggle();
   }
}
