/*
 * Opens the library drawer menu from the menu icon. Before that, it dismisses the MENU_ICON
 * tooltip through the activity's selection state and marks that tooltip through the activity. Each
 * of the three steps fetches the activity again with getLibraryActivity.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMenuIconClickListener implements View.OnClickListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMenuIconClickListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLibraryActivity().getSelectionState().dismissTooltip(TooltipManager.IconTooltipKey.MENU_ICON);
        fragment.getLibraryActivity().markTooltip(TooltipManager.IconTooltipKey.MENU_ICON);
        fragment.getLibraryActivity().getDrawerMenu().openMenu();
    }
}
