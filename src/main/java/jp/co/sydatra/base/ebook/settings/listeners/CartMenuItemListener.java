/*
 * Handles a choice in the cart popup built by CartPopupClickListener by opening the cart through
 * the store activity.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public class CartMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final CartPopupClickListener cartPopupListener;

    public CartMenuItemListener(CartPopupClickListener cartPopupListener) {
        this.cartPopupListener = cartPopupListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Item ids are the array indices set in CartPopupClickListener, so id 0 calls
        // openCart(true), id 1 calls openCart(false) and any other id does nothing.
        switch (item.getItemId()) {
            case 0:
                cartPopupListener.fragment.getStoreActivity().openCart(true);
                break;
            case 1:
                cartPopupListener.fragment.getStoreActivity().openCart(false);
                break;
        }
        return false;
    }
}
