/*
 * Turns tab selection in the browse-more app bar into a view mode and reports it to the fragment's
 * listener. The listener also sets or clears the selected state of each tab's custom view as tabs
 * change.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

public class BrowseMoreTabListener implements TabLayout.OnTabSelectedListener {

    public final BrowseMoreAppBarFragment fragment;

    public BrowseMoreTabListener(BrowseMoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            v.setSelected(true);
        }

        BrowseMoreFragment.ViewMode mode;
        switch (tab.getPosition()) {
            // Because default shares the branch with case 0, any other position, such as 5, falls
            // back to LIST.
            default:
            case 0:
                mode = BrowseMoreFragment.ViewMode.LIST;
                break;
            case 1:
                mode = BrowseMoreFragment.ViewMode.GRID;
                break;
            case 2:
                mode = BrowseMoreFragment.ViewMode.CARD;
                break;
        }

        if (fragment.listener != null) {
            fragment.listener.onItemSelected(mode);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            v.setSelected(false);
        }
    }
}
