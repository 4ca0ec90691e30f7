/*
 * Shows a popup menu of cart choices under the clicked view, with one item for each entry of a
 * string array resource.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class CartPopupClickListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public CartPopupClickListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When login info is missing, the activity is told to reload with login before the menu
        // appears.
        if (LoginInfo.isLoginMissing()) {
            fragment.getStoreActivity3().setReloadWithLogin(true);
        }
        PopupMenu menu = new PopupMenu(fragment.getActivity(), v);
        String[] items = fragment.getResources().getStringArray(ArrayRes.store_list_cart_url_select_item);
        for (int i = 0; i < items.length; i++) {
            // Each item gets its array index as both id and order, and CartMenuItemListener
            // switches on that id.
            menu.getMenu().add(Menu.NONE, i, i, items[i]);
        }
        menu.setOnMenuItemClickListener(new CartMenuItemListener(this));
        menu.show();
    }
}
