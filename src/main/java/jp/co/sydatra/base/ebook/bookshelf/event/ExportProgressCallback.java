/*
 * Adapts upload events from the Dropbox uploader to the export fragment's static forwarding
 * methods. Each event passes on the same index it received; start, progress and finish also pass
 * the transferred amount and the total. An error passes only its integer code.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.dropboxservice.DropboxUploaderClient;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportProgressCallback implements DropboxUploaderClient.UploadListener {
   public final ExportFragment fragment;

   public ExportProgressCallback(ExportFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The amount and max values are forwarded unchanged. Any percentage is computed by the
    * fragment.
    */
   @Override
   public void onProgress(int i, long amount, long max) {
      ExportFragment.forwardProgress(fragment, i, amount, max);
   }

   @Override
   public void onStarted(int i, long amount, long max) {
      ExportFragment.forwardStart(fragment, i, amount, max);
   }

   @Override
   public void onFinished(int i, long amount, long max) {
      ExportFragment.forwardComplete(fragment, i, amount, max);
   }

   @Override
   public void onError(int i, int error) {
      ExportFragment.forwardUploadResult(fragment, i, error);
   }
}
