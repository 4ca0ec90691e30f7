/*
 * Starts a book load on the section's BrowseBookAdapter when tapped. A new-volume section loads
 * notifications, and any other content kind loads search results.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseBookAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseItem;

public class NewVolumeClickListener implements View.OnClickListener {
        public final BrowseItem item;
        public final BrowseAdapter adapter;
        public final BrowseBookAdapter bookAdapter;

        public NewVolumeClickListener(final BrowseAdapter adapter, final BrowseItem item, final BrowseBookAdapter bookAdapter) {
            this.adapter = adapter;
            this.item = item;
            this.bookAdapter = bookAdapter;
        }

        @Override
        public void onClick(final View v) {
            switch (item.content) {
                case NEW_VOLUME:
                    // Only NEW_VOLUME uses the notification source. Every other kind, history
                    // included, falls through to the search load below.
                    bookAdapter.loadNotifications();
                    break;
                default:
                    bookAdapter.loadSearchBooks();
                    break;
            }
        }
    }
