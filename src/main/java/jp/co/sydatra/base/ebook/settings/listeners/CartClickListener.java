package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import b.b.g.Z;

import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;
import jp.co.sydatra.base.ebook.util2.LoginInfo;

public class CartClickListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public CartClickListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without login, shows dialog 17, whose callback can start login. Otherwise a popup lists
        // store_list_cart_url_select_item, with each item's id and order equal to its index.
        if(LoginInfo.isLoginMissing()) {
            new StoreDialogFragment().showDialog(
                    fragment.s(),
                    17,
                    null,
                    new CartLoginListener(this)
            );
        } else {
            Z popupMenu = new Z(fragment.g(), v);
            String[] items = fragment.z().getStringArray(ArrayRes.store_list_cart_url_select_item);
            for(int i = 0; i < items.length; i++) {
                popupMenu.a().add(0, i, i, items[i]);
            }
            popupMenu.a(new CartMenuItemListener2(this));
            popupMenu.c();
        }
    }
}
