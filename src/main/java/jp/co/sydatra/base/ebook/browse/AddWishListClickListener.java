/*
 * Forwards a tap on the add-to-wish-list control to the browse dialog's onClickAddWishList
 * handler. ButterKnife's debouncing base drops a repeat click that arrives before the main thread
 * has run again after the previous one, so the handler is not entered twice for a double tap.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseDialogFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseDialogFragment_ViewBinding;

public class AddWishListClickListener extends DebouncingOnClickListener {
    public final BrowseDialogFragment_ViewBinding binding;
    public final BrowseDialogFragment dialogFragment;

    public AddWishListClickListener(BrowseDialogFragment_ViewBinding binding,
                                    BrowseDialogFragment dialogFragment) {
        this.binding = binding;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void doClick(View view) {
        dialogFragment.onClickAddWishList();
    }
}
