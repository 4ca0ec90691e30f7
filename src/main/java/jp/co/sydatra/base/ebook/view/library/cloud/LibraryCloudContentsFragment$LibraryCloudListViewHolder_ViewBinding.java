/*
 * Binds the four views of one cloud list row (cover, title, author, publisher) into the fields of
 * a LibraryCloudListViewHolder and clears them again on unbind. The constructor looks each view up
 * by id inside the row view, checks its type and stores it straight into the holder, and unbind
 * drops the holder reference before nulling the fields.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class LibraryCloudContentsFragment$LibraryCloudListViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; null once unbind has run.
     */
    public LibraryCloudContentsFragment.LibraryCloudListViewHolder target;

    public LibraryCloudContentsFragment$LibraryCloudListViewHolder_ViewBinding(
            final LibraryCloudContentsFragment.LibraryCloudListViewHolder source,
            final View view) {
        this.target = source;

        // Throws if the id is missing from the row layout or the view has another type, and names
        // the quoted field in the message.
        source.mCoverImageView = Utils.findRequiredViewAsType(view, ViewIds.library_booklist_item_cover, "field 'mCoverImageView'",
                ImageView.class);
        source.mTitleTextView = Utils.findRequiredViewAsType(view, ViewIds.library_booklist_item_title,
                "field 'mTitleTextView'",
                TextView.class);
        source.mAuthorTextView = Utils.findRequiredViewAsType(view, ViewIds.library_booklist_item_author,
                "field 'mAuthorTextView'",
                TextView.class);
        source.mPublisherTextView = Utils.findRequiredViewAsType(view, ViewIds.library_booklist_item_publisher,
                "field 'mPublisherTextView'",
                TextView.class);

    }

    /**
     * Clearing target first makes any second call a no-op; after this the holder's view fields are
     * null until it is bound again.
     */
    public void unbind() {
        LibraryCloudContentsFragment.LibraryCloudListViewHolder source = this.target;
        if (source != null) {
            this.target = null;

            source.mCoverImageView = null;
            source.mTitleTextView = null;
            source.mAuthorTextView = null;
            source.mPublisherTextView = null;
        }
    }
}
