/*
 * Merges a loaded program page into the browse-more list. The start index advances by the page
 * size, and the limit flag is recomputed from the new index. The programs are appended as
 * BookSummary rows, and the clamped hit count is stored and shown in the app bar. Finally the
 * loading flag is cleared and the adapter redraws.
 */
package jp.co.sydatra.base.ebook.browse;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class ProgramLoadListener extends EmptyEbookListener {
        public final BrowseMoreFragment.BrowseMoreAdapter listener;

        public ProgramLoadListener(final BrowseMoreFragment.BrowseMoreAdapter listener) {
            this.listener = listener;
        }

        @Override
        public void onProgramSynced(
                final PageProgram pageProgram,
                final int status,
                final String message,
                final EventObject event) {
            // When the page is null or listener.fragment.getActivity() returns null, nothing is updated, not
            // even the loading flag.
            if (pageProgram != null && listener.fragment.getActivity() != null) {
                if (pageProgram.getProgramArray() != null) {
                    // The offset is advanced first so that checkLimitReached sees the new value.
                    // For example, a start of 20 plus a 20-item page gives 40.
                    BrowseMoreFragment.BrowseMoreAdapter.setStartIndex(
                            listener,
                            BrowseMoreFragment.BrowseMoreAdapter.getStartIndex(listener) +
                                    pageProgram.getProgramArray().length);

                    BrowseMoreFragment.BrowseMoreAdapter.setLimitReached(
                            listener,
                            BrowseMoreFragment.BrowseMoreAdapter.checkLimitReached(listener));

                    // Rows are appended, so earlier pages stay in the list.
                    BrowseMoreFragment.getItems(listener.fragment).addAll(
                            BookSummary.fromPrograms(pageProgram.getProgramArray()));
                }

                // The count passes through clampHitCount before it is stored. This step runs even
                // when the program array is null.
                BrowseMoreFragment.setHitCount(
                        listener.fragment,
                        BrowseMoreFragment.BrowseMoreAdapter.clampHitCount(listener, pageProgram.getHitcount()));

                BrowseMoreAppBarFragment appBarFragment = listener.fragment.appBarFragment;
                if (appBarFragment != null) {
                    appBarFragment.setHitCount(BrowseMoreFragment.getHitCount(listener.fragment));
                }

                BrowseMoreFragment.BrowseMoreAdapter.setLoading(
                        listener,
                        false);

                // The redraw comes last, after the items, the count and the flags have all been
                // set.
                listener.notifyDataSetChanged();
            }
        }
    }
