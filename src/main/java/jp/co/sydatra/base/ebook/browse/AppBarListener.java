/*
 * Bridges the browse-more app bar to its fragment. A navigation click is handled as a back press
 * on the fragment's activity. A chosen view mode is passed straight to the fragment's setViewMode.
 */
package jp.co.sydatra.base.ebook.browse;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class AppBarListener implements BrowseMoreAppBarFragment.BrowseMoreAppBarListener {
        public final BrowseMoreFragment fragment;

        public AppBarListener(final BrowseMoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNavigationClick() {
            fragment.getActivity().onBackPressed();
        }

        @Override
        public void onItemSelected(final BrowseMoreFragment.ViewMode viewMode) {
            fragment.setViewMode(viewMode);
        }
    }
