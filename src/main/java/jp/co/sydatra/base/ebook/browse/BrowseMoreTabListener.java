package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;

/**
 * Keeps each tab view's selected state in step with the tabs and reports the chosen view mode.
 */
public class BrowseMoreTabListener implements TabLayout.c_2 {

    public final BrowseMoreAppBarFragment fragment;

    public BrowseMoreTabListener(BrowseMoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        View v = tab.a();
        // A tab without a view is still handled; only the state change is skipped.
        if (v != null) {
            v.setSelected(true);
        }

        BrowseMoreFragment.ViewMode mode;
        switch (tab.c()) {
            // Default shares the LIST branch, so any value other than 1 or 2 yields LIST.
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

        // With no listener attached, the mode is worked out but not reported.
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(mode);
        }
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    /**
     * Undoes the selected state set in b.
     */
    @Override
    public void c(TabLayout.f_2 tab) {
        View v = tab.a();
        if (v != null) {
            v.setSelected(false);
        }
    }
}
