package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;

public class LibraryTutorialListener implements ViewPagerTutorial.TutorialListener {

   public final LibraryActivity activity;

   public LibraryTutorialListener(LibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onTutorialClose() {
      // The shown flag is saved first; edit mode is left only when the main frame holds a
      // BiaxialBookshelfFragment, and the tutorial reference is cleared before checkScreenSelection.
      AppSettings.setMainTutorialShown(true);
      androidx.fragment.app.Fragment fragment0 = this.activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);

      if (fragment0 instanceof BiaxialBookshelfFragment) {
         ((BiaxialBookshelfFragment)fragment0).exitEditMode();
      }

      LibraryActivity.accessSetTutorial(this.activity, null);
      this.activity.checkScreenSelection();
   }

   @Override
   public void onTutorialShow() {
   }
}
