/*
 * Forwards a tap on a cloud list row to the adapter's onBookClicked, passing the view holder and
 * book detail captured when the row was bound.
 */
package jp.co.sydatra.base.ebook.library.cloudlist;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudContentsFragment.LibraryCloudListViewHolder;

public class CloudItemClickListener implements View.OnClickListener {
    public final CloudListAdapter adapter;
    public final LibraryCloudListViewHolder holder;
    public final ProgramDetail detail;

    public CloudItemClickListener(CloudListAdapter adapter, LibraryCloudListViewHolder holder, ProgramDetail detail) {
        this.adapter = adapter;
        this.holder = holder;
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // Goes through the adapter's static helper, which calls onBookClicked with the same three
        // values.
        CloudListAdapter.performBookClick(adapter, holder, detail);
    }
}
