/*
 * Passes a click on the app bar to the fragment's listener as a navigation click, and does nothing
 * when no listener is set.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreAppBarFragment;

public class BrowseMoreAppBarClickListener implements View.OnClickListener {

    public final BrowseMoreAppBarFragment fragment;

    public BrowseMoreAppBarClickListener(BrowseMoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onNavigationClick();
        }
    }
}
