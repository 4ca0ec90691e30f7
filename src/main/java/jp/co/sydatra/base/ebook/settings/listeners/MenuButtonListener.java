/*
 * Opens the store activity's drawer menu when the app bar menu button is clicked.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class MenuButtonListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public MenuButtonListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DrawerLayoutMenu menu = fragment.getStoreActivity().getDrawerMenu();
        menu.openMenu();
    }
}
