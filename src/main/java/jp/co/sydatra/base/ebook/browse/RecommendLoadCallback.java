/*
 * Applies the result of a recommendation load to one browse section's view holder. When books
 * arrive, they are shown in the section's list. An empty result with code 0 removes the section.
 * An empty result with any other code shows the failure layout, except in new-volume sections.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseBookAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseItem;

public class RecommendLoadCallback implements BrowseBookAdapter.BooksLoadedListener {
        public final BrowseAdapter adapter;
        public final BrowseAdapter.BrowseViewHolder holder;
        public final BrowseItem item;

        public RecommendLoadCallback(final BrowseAdapter adapter, final BrowseAdapter.BrowseViewHolder holder, final BrowseItem item) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onBooksLoaded(
                final ArrayList<BookSummary> books,
                final int code) {

            // Null and empty lists are treated alike. Only the code separates an empty success
            // from a failure.
            if (books != null && books.size() > 0) {
                holder.itemRecyclerView.setVisibility(View.VISIBLE);
                holder.failedLayout.setVisibility(View.GONE);

                // The list is made visible and the failure layout hidden before the books are
                // handed to the item.
                item.setRecommendBooks(books);
            } else {
                if (code == 0) {
                    adapter.removeItem(item);
                } else {
                    switch (item.content) {
                        case NEW_VOLUME:
                            // On failure, new-volume sections keep their current views.
                            break;
                        default:
                            holder.itemRecyclerView.setVisibility(View.GONE);
                            holder.failedLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }
