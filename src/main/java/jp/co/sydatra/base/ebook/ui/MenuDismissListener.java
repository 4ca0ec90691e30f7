package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class MenuDismissListener implements DialogInterface.OnClickListener {
    public final PageController owner;

    public MenuDismissListener(PageController pageController) {
        this.owner = pageController;
    }

    /**
     * Reports cancellation to the owning PageController, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
