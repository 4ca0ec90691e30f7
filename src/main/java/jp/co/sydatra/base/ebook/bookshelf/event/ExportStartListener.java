/*
 * After the finish task completes, starts the wait for export with 10 attempts and no initial
 * delay.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportStartListener implements ExportFragment.FinishTask.FinishListener {
   public final ExportFragment fragment;

   public ExportStartListener(ExportFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onFinished() {
      ExportFragment.forwardWait(fragment, 10, 0L);
   }
}
