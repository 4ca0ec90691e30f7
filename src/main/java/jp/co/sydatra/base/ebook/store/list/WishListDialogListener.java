/*
 * Receives the outcome of the wishlist add started by WishListCallback. Only on failure does it
 * show an alert with the returned message and log it; success shows nothing.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.util.Log;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;

public class WishListDialogListener
        extends EmptyEbookListener
{
    public final WishListCallback owner;

    public WishListDialogListener(WishListCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean success, int resultCode, String message, EventObject obj)
    {
        if (!success)
        {
            // The owner's activity supplies the context the alert is shown in.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.owner.activity);

            builder.setTitle(StringResourceIds.browse_dialog_add_wishlist);
            builder.setMessage(message);

            // A null click listener means OK just dismisses the alert.
            builder.setPositiveButton(StringResourceIds.browse_dialog_ok, null);
            builder.show();
            Log.e("recommend", "BrowseDialogFragment / onAddWishList: " + message);
        }
    }
}
