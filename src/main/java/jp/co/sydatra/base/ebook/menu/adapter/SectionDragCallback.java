package jp.co.sydatra.base.ebook.menu.adapter;

import androidx.recyclerview.widget.RecyclerView;

import b.u.a.C;

/**
 * Routes drag events to the adapter, which turns the g() value into a section and item index
 * before its listener sees them.
 */
public class SectionDragCallback extends C.a_2 {

    public SectionAdapter adapter;

    public SectionDragCallback(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.a(viewHolder, actionState);
        if (actionState == 2) {
            adapter.dispatchSelected(viewHolder, viewHolder.g());
        }
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.moveItem(source, source.g(), target.g());
        // moveItem has already applied any reorder; false is returned regardless.
        return false;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // the list header and section headers get other flags than items
        if (adapter.isSectionHeader(viewHolder.g()) || viewHolder.g() == 0)
            return C.a_2.c(0, 8);
        else
            return C.a_2.c(2, 3);
    }

    /**
     * No action is taken for this event.
     */
    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.a(recyclerView, viewHolder);
        adapter.dispatchReleased(viewHolder, viewHolder.g());
    }

    @Override
    public boolean b() {
        return false;
    }

}
