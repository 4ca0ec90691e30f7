package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util2.FragmentFactory;

public class SearchClickListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public SearchClickListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        b.l.a.G transaction = fragment.s().a();
        transaction.a(4097);
        transaction.b(
                ViewIds.store_appbar_frame,
                FragmentFactory.createFragment(SearchFragment.class)
        );
        transaction.a();
    }
}
