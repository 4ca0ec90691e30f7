/*
 * Replaces whatever fragment sits in the app bar frame with a new SearchFragment from
 * FragmentFactory, using a set transition and without adding the transaction to the back stack.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.FragmentFactory;

public class SearchClickListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public SearchClickListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setTransition(4097);
        transaction.replace(
                ViewIds.store_appbar_frame,
                FragmentFactory.createFragment(SearchFragment.class)
        );
        // commit schedules the replacement on the main thread; it does not run within this call.
        transaction.commit();
    }
}
