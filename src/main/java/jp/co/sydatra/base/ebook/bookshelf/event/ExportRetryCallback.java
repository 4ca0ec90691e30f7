/*
 * Retry step used while the export waits to become possible. When the export is available, the
 * selected items are exported. Otherwise it waits one second and tries again until the attempt
 * count runs out.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportRetryCallback implements ExportFragment.DelayTask.ResultListener {
   public final ExportFragment fragment;
   public final int remainingAttempts;

   public ExportRetryCallback(ExportFragment fragment, int remainingAttempts) {
      this.fragment = fragment;
      this.remainingAttempts = remainingAttempts;
   }

   @Override
   public void onResult(boolean available) {
      if (available) {
         fragment.exportSelected();
      } else {
         // Countdown: with 2 attempts left, the next check runs with 1 after 1000 ms; with 1 left,
         // nextCounter is 0, so nothing further is scheduled and the export never starts.
         int nextCounter = remainingAttempts - 1;
         if (nextCounter > 0) {
            ExportFragment.forwardWait(fragment, nextCounter, 1000L);
         }
      }
   }
}
