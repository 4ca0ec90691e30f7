/*
 * Clear-button handler for cloud search. It empties the field and posts an empty query so the
 * results reset. It hides the search field only if the field was already empty.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class SearchClearListener implements View.OnClickListener {
    public final CloudLibraryFragment fragment;

    public SearchClearListener(CloudLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // A tap while text is present clears the text but keeps the field open; a tap on an empty
        // field also closes the search.
        if (CloudLibraryFragment.getSearchEdit(this.fragment).getText().toString().equals("") || CloudLibraryFragment.getSearchEdit(this.fragment).getText() == null) {
            CloudLibraryFragment.setSearchVisible(this.fragment, false);
        }
        CloudLibraryFragment.getSearchEdit(this.fragment).getEditableText().clear();
        // The empty query is posted on every tap, whether or not the field had text.
        SharedExecutorHolder.getSharedExecutor().post(new CloudLibraryFragment.SearchQueryEvent(""));

    }
}
