/*
 * Turns a tap on a book in the browse-more list into a BrowseItemSelectEvent posted on the shared
 * executor. The event carries the tapped BookSummary, the fragment's current browse item and that
 * item's content kind.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class BrowseMoreClickListener implements View.OnClickListener {
        public final BookSummary item;
        public final BrowseMoreFragment.BrowseMoreAdapter listener;

        public BrowseMoreClickListener(
                final BrowseMoreFragment.BrowseMoreAdapter listener,
                final BookSummary item) {

            this.listener = listener;
            this.item = item;
        }

        @Override
        public void onClick(final View v) {
            // The fragment's item is read at click time, not when the listener is created.
            SharedExecutorHolder.getSharedExecutor().post(
                    new BrowseFragment.BrowseItemSelectEvent(
                            item,
                            BrowseMoreFragment.getItem(listener.fragment),
                            BrowseMoreFragment.getItem(listener.fragment).content));
        }
    }
