/*
 * Touch handler for one book. When the finger lifts, it opens a rating dialog titled with the book
 * and preset to its rate. The choice goes to a BookRateDialogCallback built on this listener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;

public class BookRateTouchListener implements View.OnTouchListener
{
    public final LibraryBaseFragment owner;
    public final BookItem item;
    
    public BookRateTouchListener(LibraryBaseFragment fa, BookItem item)
    {
        owner = fa;
        this.item = item;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent evt)
    {
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            // Show the rating dialog.
            Bundle args = new Bundle();
            // The stored rate is halved with integer division, so 7 becomes 3.
            args.putInt("book_rate", item.getBook().getRate() / 2);
            
            ShareDialogFragment dialog = new ShareDialogFragment();
            dialog.setRatingMessage(item.getBook().getTitle());
            dialog.showDialog(  owner.getFragmentManager(), 1,
                        args,
                        new BookRateDialogCallback(this));
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

}
