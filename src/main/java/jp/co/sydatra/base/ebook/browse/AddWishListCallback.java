/*
 * Handles the result of an add-to-wish-list request for one item. On success it switches the
 * browse dialog's wish-list buttons to the added state. On failure it shows an alert and logs the
 * status.
 */
package jp.co.sydatra.base.ebook.browse;

import android.util.Log;

import java.util.EventObject;

import androidx.appcompat.app.AlertDialog;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseDialogFragment;

public class AddWishListCallback extends EmptyEbookListener {
    public final BrowseDialogFragment dialogFragment;
    public final ItemDetail itemDetail;

    public AddWishListCallback(BrowseDialogFragment dialogFragment, ItemDetail itemDetail) {
        this.dialogFragment = dialogFragment;
        this.itemDetail = itemDetail;
    }

    /**
     * Only the success flag chooses the branch. The result and event object are not read, and
     * status only feeds the failure log line.
     */
    @Override
    public void onStateChanged(boolean success, int result, String status, EventObject eventObject) {
        if (success) {
            dialogFragment.updateWishListButtons(itemDetail, true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogFragment.getActivity());
            builder.setTitle(StringResourceIds.browse_dialog_add_wishlist);
            builder.setMessage(StringResourceIds.browse_dialog_add_wishlist_message_failed);
            // A null listener on the positive button means OK just dismisses the alert.
            builder.setPositiveButton(StringResourceIds.browse_dialog_ok, null);
            builder.show();
            Log.e("recommend", "BrowseDialogFragment / onAddWishList: " + status);
        }
    }
}
