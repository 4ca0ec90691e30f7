/*
 * Handles a tap on a breadcrumb by recording it as selected and posting a ChangeDirectoryRequest
 * to the shared executor with the tapped position and the fragment's currentPath.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.event.DropboxFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class CrumbClickListener implements View.OnClickListener {
    public final BreadCrumbsFragment.BreadCrumbsAdapter adapter;
    public final BreadCrumbsFragment.BreadCrumbViewHolder holder;

    public CrumbClickListener(BreadCrumbsFragment.BreadCrumbsAdapter adapter, BreadCrumbsFragment.BreadCrumbViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The adapter position is read at click time; tapping the crumb that is already selected
        // posts nothing.
        if (this.adapter.selectedIndex != this.holder.getAdapterPosition()) {
            this.adapter.selectedIndex = this.holder.getAdapterPosition();
            SharedExecutorHolder.getSharedExecutor().post(new DropboxFragment.ChangeDirectoryRequest(this.holder.getAdapterPosition(), this.adapter.getFragment().currentPath));
        }
    }
}
