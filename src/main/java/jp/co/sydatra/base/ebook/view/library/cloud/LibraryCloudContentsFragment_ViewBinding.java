/*
 * Fills the fragment's list view and progress bar fields from the inflated layout and nulls them
 * on unbind. Once mListView is null again, the fragment methods that check it return early.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class LibraryCloudContentsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; cleared first in unbind so a repeated call does nothing.
     */
    public LibraryCloudContentsFragment mTarget;

    public LibraryCloudContentsFragment_ViewBinding(final LibraryCloudContentsFragment target, final View source) {
        mTarget = target;

        target.mListView = Utils.findRequiredViewAsType(source, ViewIds.library_cloud_contents_recycler, "field 'mListView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, ViewIds.library_cloud_contents_progress, "field 'mLoadingView'", ProgressBar.class);

    }

    public void unbind() {
        LibraryCloudContentsFragment target = mTarget;
        if (target != null) {
            mTarget = null;

            target.mListView = null;
            target.mLoadingView = null;
        }
    }
}
