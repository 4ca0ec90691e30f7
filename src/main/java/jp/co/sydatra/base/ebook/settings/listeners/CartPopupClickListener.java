package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.Menu;
import android.view.View;

import b.b.g.Z;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.util2.LoginInfo;

public class CartPopupClickListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public CartPopupClickListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Missing login only flags a reload with login; the cart menu still opens.
        if (LoginInfo.isLoginMissing()) {
            StoreAppBarFragment.getStoreActivityOf(fragment).setReloadWithLogin(true);
        }
        Z menu = new Z(fragment.g(), v);
        String[] items = fragment.z().getStringArray(ArrayRes.store_list_cart_url_select_item);
        // Each item's id and order equal its array index, which CartMenuItemListener switches on;
        // ids past 1 do nothing.
        for (int i = 0; i < items.length; i++) {
            menu.a().add(Menu.NONE, i, i, items[i]);
        }
        menu.a(new CartMenuItemListener(this));
        menu.c();
    }
}
