/*
 * Handles the result of a BrowseFragment login task by writing directly into that fragment's
 * fields. In both cases it first cancels and clears the task. It then either shows the error view
 * when a login is required, or on success fills the recycler view with a linear layout and freshly
 * built browse items.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import jp.co.sydatra.base.ebook.view.library.browse.BrowseAdapter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;

public class BrowseLoadCallback implements BrowseFragment.LoginTask.LoginCallback {

    public final BrowseFragment fragment;

    public BrowseLoadCallback(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginRequired() {
        if (fragment.loginTask != null) {
            fragment.loginTask.cancel(false);
            fragment.loginTask = null;
        }

        fragment.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        if (fragment.loginTask != null) {
            fragment.loginTask.cancel(false);
            fragment.loginTask = null;
        }

        fragment.recyclerView.setVisibility(View.VISIBLE);

        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));

        // The built list is kept on the fragment, so the fragment holds the same list the adapter
        // displays.
        fragment.browseItems = fragment.buildBrowseItems();

        fragment.recyclerView.setAdapter(new BrowseAdapter(fragment.getActivity(), fragment.browseItems));
    }
}
