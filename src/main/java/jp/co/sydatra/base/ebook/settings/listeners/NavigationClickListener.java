/*
 * Toolbar navigation handler for the search bar that swaps the app bar frame back to the app bar
 * that fits the current store page.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class NavigationClickListener implements View.OnClickListener {
    public final SearchFragment searchFragment;

    public NavigationClickListener(SearchFragment container) {
        this.searchFragment = container;
    }

    @Override
    public void onClick(View v) {
        StoreActivity activity = SearchFragment.getStoreActivityOf(searchFragment);
        int currentItem = activity.pager.getCurrentItem();
        SearchFragment.getStoreActivityOf(searchFragment);
        // Looks up the URL of the visible pager page, so pageUrls must hold an entry for each page
        // index.
        String pageUrl = StoreActivity.pageUrls.get(currentItem);

        FragmentTransaction transaction = searchFragment.getFragmentManager().beginTransaction();
        // フラグメントを開くトランジション
        transaction.setTransition(4097);
        // A URL starting with "http" or "sortlist" gets the library app bar, and any other URL
        // gets the store app bar.
        if (pageUrl.startsWith("http") || pageUrl.startsWith("sortlist")) {
            transaction.replace(ViewIds.store_appbar_frame,
                    FragmentFactory.createFragment(LibraryAppBarFragment.class));
        } else {
            transaction.replace(ViewIds.store_appbar_frame,
                    FragmentFactory.createFragment(StoreAppBarFragment.class));
        }

        // Commit can throw IllegalStateException, for example after the activity state was saved;
        // it is logged, and the FAB state is updated either way.
        try {
            transaction.commit();
        } catch (IllegalStateException ex) {
            HyBookLogger.logError(NavigationClickListener.class, ex);
        }
        SearchFragment.getStoreActivityOf(searchFragment).updateFabState();
    }
}
