/*
 * Bridges ItemTouchHelper drag events to SectionAdapter: drag start dispatches a selection, each
 * move asks the adapter to reorder, and clearing the view dispatches a release at the final
 * position.
 */
package jp.co.sydatra.base.ebook.menu.adapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SectionDragCallback extends ItemTouchHelper.Callback {

    public SectionAdapter adapter;

    public SectionDragCallback(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == 2) {
            adapter.dispatchSelected(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.moveItem(source, source.getAdapterPosition(), target.getAdapterPosition());
        return false;
    }

    /**
     * Only item rows get drag flags; swipe flags are 0 for every row.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // the list header and section headers get other flags than items
        if (adapter.isSectionHeader(viewHolder.getAdapterPosition()) || viewHolder.getAdapterPosition() == 0)
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        else
            return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.dispatchReleased(viewHolder, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

}
