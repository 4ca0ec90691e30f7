/*
 * Forwards each scroll event to SectionAdapter.updateHeaderTransform with the given header view
 * and the list's current scroll offset.
 */
package jp.co.sydatra.base.ebook.menu.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderScrollListener extends RecyclerView.OnScrollListener {

    public final SectionAdapter adapter;
    public final View header;

    public HeaderScrollListener(SectionAdapter adapter, View header) {
        this.adapter = adapter;
        this.header = header;
    }

    @Override
    public void onScrolled(RecyclerView recycler, int dx, int dy) {
        super.onScrolled(recycler, dx, dy);
        // Uses the total offset from the top rather than the per-event dy, so the transform
        // depends only on position.
        final float scrollY = recycler.computeVerticalScrollOffset();
        adapter.updateHeaderTransform(header, recycler, scrollY);
    }
}
