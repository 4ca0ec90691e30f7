package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

/**
 * A click listener for the thumbnail tab button shown in the viewer side menu.  */
public class ThumbnailTabClickListener implements View.OnClickListener {

    /**
     * A menu adapter.  */
    public final ViewerLeftMenuFragment.MenuAdapter owner;

    /**
     * Creates a new listener.
     * @param owner A menu adapter.  */
    public ThumbnailTabClickListener(ViewerLeftMenuFragment.MenuAdapter owner) {
        this.owner = owner;
    }

    /**
     * Shows the thumbnails section with the "tab" argument set to 1. The controller is refreshed
     * only after the section is shown.
     */
    @Override
    public void onClick(View v) {
        // set up the arguments to select the tab
        final Bundle args = new Bundle();
        args.putInt("tab", 1);

        // show the tab
        ViewerLeftMenuFragment.getViewer(this.owner.fragment).getOverlay().showSection(ViewerOverlay.Section.THUMBNAILS, args);
        ViewerLeftMenuFragment.getViewer(this.owner.fragment).getDrawerLayout().closeMenus();
    }
}
