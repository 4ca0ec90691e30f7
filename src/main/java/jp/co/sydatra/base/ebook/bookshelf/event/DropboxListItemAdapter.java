/*
 * Builds each row of the Dropbox folder listing from a Metadata entry, reusing a recycled row view
 * when one is given. It picks an icon from the entry type and file extension, stores that icon id
 * as the row's tag, and enables the row only when the icon is not the unknown one. Folders get an
 * empty size text; file entries get their formatted byte size.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;

import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class DropboxListItemAdapter extends ArrayAdapter<Metadata> {
   public Context context;

   public DropboxListItemAdapter(Context context, List<Metadata> list) {
      super(context, 0, list);
      this.context = context;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View result = convertView;
      if (result == null) {
         // Inflated without a parent, so the list attaches it; recycled views skip this and keep
         // any old text, which is why every branch below sets the size and title.
         result = View.inflate(context, LayoutRes.library_dropbox_list_item, null);
      }

      Metadata entry = getItem(position);
      // Default for any name not matched below. The checks are case-sensitive, so "BOOK.PDF" stays
      // unknown.
      int iconId = DrawableIds.dropbox_unknown;
      if (entry instanceof FolderMetadata) {
         iconId = DrawableIds.dropbox_folder;
         TextView textView = (TextView) result.findViewById(ViewIds.file_size);
         // Cleared so a recycled row that showed a file does not keep that file's size.
         textView.setText("");
      } else {
         if (entry.getName().endsWith(".zip")) {
            iconId = DrawableIds.dropbox_zip;
         } else if (entry.getName().endsWith(".pdf")) {
            iconId = DrawableIds.dropbox_pdf;
         } else if (entry.getName().endsWith(".epub")) {
            iconId = DrawableIds.dropbox_epub;
         } else if (entry.getName().endsWith(".txt")) {
            // No download if text type
         } else if (entry.getName().endsWith(".zbf")) {
            iconId = DrawableIds.dropbox_xmdf;
         } else if (entry.getName().endsWith(".book")) {
            iconId = DrawableIds.dropbox_renriro;
         } else if (entry.getName().endsWith(".hbc")) {
            iconId = DrawableIds.dropbox_other;
         }
      }

      // The icon id travels with the row, so click handling can read the detected type from the
      // view.
      result.setTag(iconId);
      // A row whose icon stays unknown is disabled. For example, "notes.txt" matches the .txt
      // branch, which sets no icon, so the row is greyed out and clicks on it are ignored.
      boolean enabled = iconId != DrawableIds.dropbox_unknown && iconId != DrawableIds.dropbox_text;
      result.setEnabled(enabled);

      TintableImageView tintableImageView = (TintableImageView) result.findViewById(ViewIds.icon);
      tintableImageView.setTintColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.library_bookshelf_icon));
      tintableImageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, iconId));
      // Only file entries carry a size; folders were handled above.
      if (entry instanceof FileMetadata) {
         FileMetadata fe = (FileMetadata) entry;
         TextView textView = (TextView) result.findViewById(ViewIds.file_size);
         textView.setText(DropboxHelper.formatSize(fe.getSize()));
      }

      TextView textView = (TextView) result.findViewById(ViewIds.title);
      textView.setText(entry.getName());
      return result;
   }
}
