/*
 * On a tap on a smart search condition, opens the fragment's change or delete dialog with the
 * condition's plain text, and a DialogResultListener bound to this listener handles the choice.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

public class FolderItemClickListener implements View.OnClickListener {
    public final SmartSearchFragment owner;
    public final SmartSearchFragment.SearchConditionItem item;

    public FolderItemClickListener(final SmartSearchFragment fragment, final SmartSearchFragment.SearchConditionItem item) {
        this.owner = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SmartSearchFragment.accessShowChangeDeleteDialog(this.owner, this.item.getPlainText(), new DialogResultListener(this));
    }
}
