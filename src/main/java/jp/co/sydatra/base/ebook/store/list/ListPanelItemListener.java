/*
 * Dialog callback that deletes a notification row whichever dialog button is chosen; cancelling
 * leaves the list unchanged.
 */
package jp.co.sydatra.base.ebook.store.list;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ListPanelItemListener
        implements BaseDialogFragment.Callback
{
    public final DeleteClickListener context;

    public ListPanelItemListener(DeleteClickListener context)
    {
        this.context = context;
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog)
    {

    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int button)
    {
        // The position is read when the button is chosen, so it reflects any moves made while the
        // dialog was open.
        NotificationListFragment.deleteItem(this.context.adapter.fragment, this.context.holder.getAdapterPosition());
    }
}
