/*
 * Receives a page of notification books and merges it into the browse-more list. The books are
 * converted and appended to the fragment's item list, and the next-page token and hit count are
 * stored. The app bar's count is then refreshed, the adapter's loading flag is cleared, and the
 * adapter is told to redraw. A null page is ignored entirely, so the loading flag stays set.
 */
package jp.co.sydatra.base.ebook.browse;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.listeners.EmptyNotificationListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class BookLoadListener extends EmptyNotificationListener {
        public final BrowseMoreFragment.BrowseMoreAdapter listener;

        public BookLoadListener(final BrowseMoreFragment.BrowseMoreAdapter listener) {
            this.listener = listener;
        }

        @Override
        public void onBookInformation(
                final NotificationBookInformation bookInformation,
                final int status,
                final String message,
                final EventObject event) {
            if (bookInformation != null) {
                final NotificationBook[] array = bookInformation.getBookArray();
                // A null or empty book array skips only the append. The token, the count and the
                // loading flag below are still updated.
                if (array != null && array.length > 0) {
                    BrowseMoreFragment.getItems(listener.fragment).addAll(
                            BookSummary.fromNotificationBooks(array));
                }

                BrowseMoreFragment.BrowseMoreAdapter.setNextToken(listener, bookInformation.getNext());

                BrowseMoreFragment.setHitCount(listener.fragment, bookInformation.getHitcount());

                BrowseMoreAppBarFragment appBarFragment = listener.fragment.appBarFragment;
                if (appBarFragment != null) {
                    // The app bar reads the count back from the fragment, so it shows the value
                    // that was just stored.
                    appBarFragment.setHitCount(BrowseMoreFragment.getHitCount(listener.fragment));
                }

                BrowseMoreFragment.BrowseMoreAdapter.setLoading(
                        listener,
                        false);

                listener.notifyDataSetChanged();

            }
        }
    }
