/*
 * Collapses the export bottom sheet when the app bar's navigation button is pressed.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryExportAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;

public class ExportAppBarListener implements LibraryExportAppBarFragment.NavigationListener {
   public final ExportFragment fragment;

   public ExportAppBarListener(ExportFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onNavigationClick() {
      fragment.collapseSheet();
   }
}
