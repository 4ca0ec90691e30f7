/*
 * Decides what to do with a selected Dropbox file once its book information has been looked up. A
 * usable first download URL opens the book. A positive book id starts a download from the file's
 * display path. Anything else, including a result that is not a BookAttribute, registers the file
 * path.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import java.util.EventObject;

import com.dropbox.core.v2.files.Metadata;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class ExportBookInfoCallback implements ResultListener<Object> {
   public final DropboxFragment controller;
   public final Metadata item;

   public ExportBookInfoCallback(DropboxFragment controller, Metadata item) {
      this.controller = controller;
      this.item = item;
   }

   @Override
   public void onResult(Object o, EventObject eventObject) {
      if (o instanceof BookAttribute) {
         BookAttribute attribute = (BookAttribute) o;
         String[] urlArray = attribute.getDownloadUrlArray();
         // The URL counts only if the array is non-null and non-empty and its first entry is not
         // empty; later entries are never checked.
         if (urlArray != null && urlArray.length > 0 && urlArray[0].length() > 0) {
            DropboxFragment.openBookOf(controller, attribute);
         } else if (attribute.getBookId() > 0) {
            DropboxFragment.startDownloadByPathOf(controller, attribute.getBookId(), item.getPathDisplay());
         } else {
            DropboxFragment.registerProgramOf(controller, item.getPathDisplay());
         }
      } else {
         // A null or other-typed result takes the same path as a BookAttribute with no URL and no
         // id.
         DropboxFragment.registerProgramOf(controller, item.getPathDisplay());
      }
   }
}
