package jp.co.sydatra.base.ebook.bookshelf.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import d.e.a.f.f.C;
import d.e.a.f.f.i_2;
import d.e.a.f.f.k_2;

import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

/**
 * Adapter for the Dropbox listing. Each row's icon comes from the entry type or file extension,
 * and the icon decides whether the row can be picked.
 */
public class DropboxListItemAdapter extends ArrayAdapter<C> {
   public Context context;

   public DropboxListItemAdapter(Context context, List<C> list) {
      super(context, 0, list);
      this.context = context;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows keep their old texts and tag, so every field that can differ per row is set
      // again below.
      View result = convertView;
      if (result == null) {
         result = View.inflate(context, LayoutRes.library_dropbox_list_item, null);
      }

      C entry = getItem(position);
      // Extensions not matched below, ".txt" included, keep this icon and so leave the row
      // disabled.
      int iconId = DrawableIds.dropbox_unknown;
      if (entry instanceof k_2) {
         iconId = DrawableIds.dropbox_folder;
         TextView textView = (TextView) result.findViewById(ViewIds.file_size);
         // Clear the size a recycled file row may still show.
         textView.setText("");
      } else {
         if (entry.a().endsWith(".zip")) {
            iconId = DrawableIds.dropbox_zip;
         } else if (entry.a().endsWith(".pdf")) {
            iconId = DrawableIds.dropbox_pdf;
         } else if (entry.a().endsWith(".epub")) {
            iconId = DrawableIds.dropbox_epub;
         } else if (entry.a().endsWith(".txt")) {
            // No download if text type
         } else if (entry.a().endsWith(".zbf")) {
            iconId = DrawableIds.dropbox_xmdf;
         } else if (entry.a().endsWith(".book")) {
            iconId = DrawableIds.dropbox_renriro;
         } else if (entry.a().endsWith(".hbc")) {
            iconId = DrawableIds.dropbox_other;
         }
      }

      // The icon id goes in the tag, and enabled is derived from it. ExportItemClickListener reads
      // isEnabled() to ignore disabled files.
      result.setTag(iconId);
      boolean enabled = iconId != DrawableIds.dropbox_unknown && iconId != DrawableIds.dropbox_text;
      result.setEnabled(enabled);

      TintableImageView tintableImageView = (TintableImageView) result.findViewById(ViewIds.icon);
      tintableImageView.setTintColor(b.h.b.a_2.a(context, ColorRes.library_bookshelf_icon));
      tintableImageView.setImageDrawable(b.h.b.a_2.c(context, iconId));
      if (entry instanceof i_2) {
         i_2 fe = (i_2) entry;
         TextView textView = (TextView) result.findViewById(ViewIds.file_size);
         textView.setText(DropboxHelper.formatSize(fe.c()));
      }

      TextView textView = (TextView) result.findViewById(ViewIds.title);
      textView.setText(entry.a());
      return result;
   }
}
