package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class MenuExitListener implements DialogInterface.OnClickListener {
    public final PageController owner;

    public MenuExitListener(PageController pageController) {
        this.owner = pageController;
    }

    /**
     * Reports cancellation to the owning PageController. The button index is not used.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
