/*
 * Handles the cart button. Without a login, it shows a store dialog whose CartLoginListener
 * callback can start login. Otherwise it builds a popup menu from a string array anchored to the
 * tapped view, and LibraryCartMenuItemListener handles the selection.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;
import jp.co.sydatra.base.ebook.util.LoginInfo;

public class CartClickListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public CartClickListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(LoginInfo.isLoginMissing()) {
            new StoreDialogFragment().showDialog(
                    fragment.getFragmentManager(),
                    17,
                    null,
                    new CartLoginListener(this)
            );
        } else {
            PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), v);
            String[] items = fragment.getResources().getStringArray(ArrayRes.store_list_cart_url_select_item);
            for(int i = 0; i < items.length; i++) {
                // Each entry's item id and order equal its array index, so
                // LibraryCartMenuItemListener maps ids 0 and 1 to the two openCart calls; entries
                // past index 1 do nothing there.
                popupMenu.getMenu().add(0, i, i, items[i]);
            }
            popupMenu.setOnMenuItemClickListener(new LibraryCartMenuItemListener(this));
            popupMenu.show();
        }
    }
}
