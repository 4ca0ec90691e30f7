package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

/**
 * The delete button of a notification row: asks first (store dialog 16), then deletes.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final BookListAdapter adapter;
    public final NotificationListFragment.BookViewHolder holder;

    public DeleteClickListener(BookListAdapter adapter, NotificationListFragment.BookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        new StoreDialogFragment().showDialog(adapter.fragment.getFragmentManager(), 16, null,
                new ListPanelItemListener(this));
    }
}
