/*
 * Forwards a synced program page straight to the browse-more adapter's onPageLoaded and leaves all
 * page handling to the adapter. ProgramLoadListener, by contrast, merges pages itself.
 */
package jp.co.sydatra.base.ebook.browse;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class ProgramSelectedListener extends EmptyEbookListener {
        public final BrowseMoreFragment.BrowseMoreAdapter listener;

        public ProgramSelectedListener(final BrowseMoreFragment.BrowseMoreAdapter listener) {
            this.listener = listener;
        }

        @Override
        public void onProgramSynced(
                final PageProgram pageProgram,
                final int status,
                final String message,
                final EventObject event) {
            // There is no null check here, so a null page reaches onPageLoaded unchanged.
            BrowseMoreFragment.BrowseMoreAdapter.onPageLoaded(listener, pageProgram);
        }
    }
