/*
 * Opens the thumbnails section of the viewer overlay from the left menu. It passes a Bundle whose
 * "tab" entry is 2, then closes the drawer menus.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class AnnotationsTabClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter menuFragment;

    public AnnotationsTabClickListener(ViewerLeftMenuFragment.MenuAdapter menu) {
        this.menuFragment = menu;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The value under "tab" is read by the overlay when the THUMBNAILS section is shown.
        args.putInt("tab", 2);
        ViewerLeftMenuFragment.getViewerActivity(this.menuFragment.fragment)
                .getOverlay().showSection(ViewerOverlay.Section.THUMBNAILS, args);
        // The drawer is closed only after the section has been requested, so the overlay is
        // already changing when the menu slides away.
        ViewerLeftMenuFragment.getViewerActivity(this.menuFragment.fragment).getDrawerLayout().closeMenus();
    }
}
