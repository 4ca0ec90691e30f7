package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class MenuConfirmListener implements DialogInterface.OnClickListener {
    public final PageController owner;

    public MenuConfirmListener(PageController pageController) {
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
