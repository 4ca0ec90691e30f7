/*
 * Tab listener for the store layout tabs that switches the view mode of the shown book fragment
 * and saves the choice as the store layout type.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class SearchTabListener implements TabLayout.OnTabSelectedListener {
    public final StoreAppBarFragment fragment;

    public SearchTabListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each tab needs a custom view, because its selected state follows the tab.
        tab.getCustomView().setSelected(true);
        // isListFragment chooses the fragment that gets the mode: bookFragment when true,
        // gridFragment when false.
        if (fragment.isListFragment) {
            // Positions 0, 1 and 2 pass the same number as the view mode and as the saved layout
            // type; any other position changes nothing.
            switch (tab.getPosition()) {
                case 0: {
                    fragment.bookFragment.setViewMode(0);
                    AppSettings.setStoreLayoutType(0);
                    break;
                }
                case 1: {
                    fragment.bookFragment.setViewMode(1);
                    AppSettings.setStoreLayoutType(1);
                    break;
                }
                case 2: {
                    fragment.bookFragment.setViewMode(2);
                    AppSettings.setStoreLayoutType(2);
                    break;
                }
            }
        } else {
            switch (tab.getPosition()) {
                case 0: {
                    fragment.gridFragment.setViewMode(0);
                    AppSettings.setStoreLayoutType(0);
                    break;
                }
                case 1: {
                    fragment.gridFragment.setViewMode(1);
                    AppSettings.setStoreLayoutType(1);
                    break;
                }
                case 2: {
                    fragment.gridFragment.setViewMode(2);
                    AppSettings.setStoreLayoutType(2);
                    break;
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Clears the selected state that onTabSelected set.
        tab.getCustomView().setSelected(false);
    }

    /**
     * Tapping the already selected tab does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
