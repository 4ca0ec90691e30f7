/*
 * Click handler for the app bar bookmark button that toggles the bookmark through
 * StoreAppBarFragment and keeps that fragment's isBookmarked flag in step.
 */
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
        // Adds or removes the bookmark, then flips the flag the app bar shows.
        fragment.toggleBookmark();
        // The flag still holds the state from before this click: true turns false and shows a
        // toast, false turns true with no message.
        if (fragment.isBookmarked) {
            fragment.isBookmarked = false;
            Toast.makeText(fragment.getActivity(), fragment.getString(StringResourceIds.store_torst_bookmark_massage),
                    Toast.LENGTH_LONG).show();
        } else {
            fragment.isBookmarked = true;
        }
    }
}
