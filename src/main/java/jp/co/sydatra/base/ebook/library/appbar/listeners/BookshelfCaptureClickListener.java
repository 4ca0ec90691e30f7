/*
 * Handles the capture entry of the bookshelf settings menu: the menu captures the screen, the
 * capture feature tooltip is cleared, and then the menu closes.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ui.TooltipManager;

public class BookshelfCaptureClickListener implements View.OnClickListener {
    public final BookshelfSettingsMenu menu;

    public BookshelfCaptureClickListener(BookshelfSettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.captureScreenInstance();
        TooltipManager.dismissTooltip(TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_CAPTURE);
        menu.dismiss();
    }
}
