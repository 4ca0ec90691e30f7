/*
 * Maps cart popup choices to the store activity: item id 0 calls openCart(true), id 1 calls
 * openCart(false), and other ids do nothing. Nothing runs when the fragment has no activity.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public class LibraryCartMenuItemListener  implements PopupMenu.OnMenuItemClickListener {
    public final CartClickListener fragment;

    public LibraryCartMenuItemListener(CartClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(fragment.fragment.getStoreActivity() != null) {
            switch (item.getItemId()) {
                case 0:
                    fragment.fragment.getStoreActivity().openCart(true);
                    break;
                case 1:
                    fragment.fragment.getStoreActivity().openCart(false);
                    break;
            }
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
