/*
 * Sends a failed program-page request to the browse-more adapter's onNextPageLoaded, with the page
 * that came back. This way the adapter's next-page step runs on failure as well as on success.
 */
package jp.co.sydatra.base.ebook.browse;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class ProgramFailedListener extends EmptyEbookListener {
        public final BrowseMoreFragment.BrowseMoreAdapter listener;

        public ProgramFailedListener(final BrowseMoreFragment.BrowseMoreAdapter listener) {
            this.listener = listener;
        }

        @Override
        public void onProgramFailed(
                final PageProgram pageProgram,
                final int status,
                final String message,
                final EventObject event) {
            BrowseMoreFragment.BrowseMoreAdapter.onNextPageLoaded(listener, pageProgram);
        }
    }
