package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import b.l.a.G;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util2.FragmentFactory;

public class OpenSearchListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public OpenSearchListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fresh SearchFragment replaces the app bar frame each time.
        G transaction = fragment.s().a();
        // フラグメントを開くトランジション
        transaction.a(4097);
        transaction.b(ViewIds.store_appbar_frame,
                FragmentFactory.createFragment(SearchFragment.class));
        // Unlike NavigationClickListener, an IllegalStateException from this call is not caught
        // here.
        transaction.a();
    }
}
