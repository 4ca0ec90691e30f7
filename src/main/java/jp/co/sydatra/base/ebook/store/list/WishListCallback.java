/*
 * Login callback. Once login succeeds, it adds the book the activity holds as the wishlist target
 * through BookService; a failed login is ignored.
 */
package jp.co.sydatra.base.ebook.store.list;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.listeners.EmptyRegisteredMachineListener;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class WishListCallback
        extends EmptyRegisteredMachineListener
{
    public final StoreActivity activity;

    public WishListCallback(StoreActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, int storeStatus, String message, EventObject obj)
    {
        if (success)
        {
            BookService ds = new BookService();

            WishListDialogListener listener = new WishListDialogListener(this);

            // The book id is read from the activity when the callback runs, not when this callback
            // was created.
            ds.addWishList(StoreActivity.getWishListBookId(this.activity), listener);
        }
    }
}
