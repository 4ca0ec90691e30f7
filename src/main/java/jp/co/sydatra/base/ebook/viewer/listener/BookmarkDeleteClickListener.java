/*
 * Deletes the bookmark at a fixed adapter position when its button is clicked.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;

public class BookmarkDeleteClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public BookmarkDeleteClickListener(ThumbnailAdapter adp, int pos) {
        this.adapter = adp;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // The record is read at click time and cast to AnnotationRecord, so the adapter's items
        // list must hold AnnotationRecord objects.
        AnnotationRecord bookmark = (AnnotationRecord) this.adapter.items.get(this.position);
        // The toast and the full-list refresh happen only if removeBookmark returns true. A failed
        // removal leaves the list unchanged.
        if (this.adapter.host.bookmarks.removeBookmark(bookmark)) {
            Toast.makeText(this.adapter.host.getActivity(), jp.co.sydatra.base.ebook.StringResourceIds.viewer_bookmark_delete_done, Toast.LENGTH_SHORT).show();
            this.adapter.notifyDataSetChanged();
        }
    }
}
