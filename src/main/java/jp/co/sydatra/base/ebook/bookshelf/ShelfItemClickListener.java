/*
 * Handles a row picked in a smart-search list dialog, where items holds the Integer search type of
 * each row. Reading and preorder types write their detail settings into the dialog's arguments and
 * forward the pick to callback. Every other type opens the value editor through
 * SmartSearchFragment with the stored title key. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.task.SmartSearchType;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ShelfItemClickListener implements BaseDialogFragment.Callback {

    public final ArrayList items;
    public final BaseDialogFragment.Callback callback;
    public final String key;
    public final SmartSearchFragment owner;

    public ShelfItemClickListener(SmartSearchFragment smartSearchFragment, ArrayList items,
            BaseDialogFragment.Callback callback, String title) {
        this.owner = smartSearchFragment;
        this.items = items;
        this.callback = callback;
        this.key = title;
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // which indexes items directly. Each entry must be a non-null Integer: anything else
        // throws on the cast or on unboxing.
        final int type = (Integer) items.get(which);
        if (type == SmartSearchType.SMART_SEARCH_READINGN.getValue()
                || type == SmartSearchType.SMART_SEARCH_PREORDERN.getValue()) {
            // The arguments are written before forwarding, so the dialog handed to callback
            // already carries detailType, dialogType 3 and time 0.
            final Bundle bundle = dialog.getArguments();
            bundle.putInt("detailType", type);
            bundle.putInt("dialogType", 3);
            bundle.putLong("time", 0L);
            callback.onDialogItemSelected(dialog, which);
        } else {
            SmartSearchFragment.accessShowValueEditor(owner, key, type, null, callback);
        }
    }

}
