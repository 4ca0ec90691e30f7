package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class BookmarkClickListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public BookmarkClickListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Refreshes first so the toggle acts on the current bookmark state.
        StoreAppBarFragment.refreshBookmarkState(fragment);
        if (StoreAppBarFragment.isBookmarked(fragment)) {
            StoreAppBarFragment.setBookmarked(fragment, false);
            // The toast appears only when a bookmark is turned off; turning one on is silent.
            Toast.makeText(fragment.getActivity(), fragment.getString(StringResourceIds.store_torst_bookmark_massage),
                    Toast.LENGTH_LONG).show();
        } else {
            StoreAppBarFragment.setBookmarked(fragment, true);
        }
    }
}
