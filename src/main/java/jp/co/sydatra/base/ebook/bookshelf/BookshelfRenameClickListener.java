/*
 * Opens the shelf rename dialog on click. It packs the name currently shown in nameView, the title
 * and message string ids and a maxLength of 30 into a Bundle. It then shows a new
 * BaseDialogFragment with request code 1003, passing a RenameShelfListener built from this
 * listener to receive the dialog's result.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class BookshelfRenameClickListener implements View.OnClickListener {
    public final SmartSearchFragment fragment;
    public final TextView nameView;

    public BookshelfRenameClickListener(SmartSearchFragment fragment, TextView nameView) {
        this.fragment = fragment;
        this.nameView = nameView;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("text", this.nameView.getText().toString());
        args.putInt("titleId", StringResourceIds.library_edit_bookshelf_rename);
        args.putInt("messageId", StringResourceIds.library_edit_bookshelf_rename_message);
        args.putInt("maxLength", 30);
        new BaseDialogFragment().showDialog(this.fragment.getFragmentManager(), 1003, args, new RenameShelfListener(this));
    }
}
