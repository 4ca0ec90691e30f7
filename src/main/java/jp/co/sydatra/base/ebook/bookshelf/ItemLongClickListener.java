/*
 * On a long press on a smart search condition, opens the value editor for its prefix, type and
 * current text; DetailDialogResultListener then swaps in the edited value.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final SmartSearchFragment owner;
    public final SmartSearchFragment.SearchConditionItem item;

    public ItemLongClickListener(final SmartSearchFragment fragment, final SmartSearchFragment.SearchConditionItem item) {
        this.owner = fragment;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        SmartSearchFragment.accessShowValueEditor(this.owner, this.item.prefix, this.item.type, this.item.text, new DetailDialogResultListener(this));
        // True consumes the long press.
        return true;
    }
}
