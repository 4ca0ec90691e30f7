/*
 * Handles the toolbar navigation tap on the library app bar by marking the menu-icon tooltip as
 * seen, removing its badge, and then opening the store activity's drawer menu.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ui.TooltipManager;

public class BackClickListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public BackClickListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getStoreActivity().getImageManager().markSeen(TooltipManager.IconTooltipKey.MENU_ICON);
        fragment.getStoreActivity().dismissBadge(TooltipManager.IconTooltipKey.MENU_ICON);
        fragment.getStoreActivity().getDrawerMenu().openMenu();
    }
}
