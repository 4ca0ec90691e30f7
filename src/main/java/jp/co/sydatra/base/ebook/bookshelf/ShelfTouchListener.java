/*
 * Touch handler for one book. When the finger lifts, it marks the book checked and asks the
 * fragment to show the book edit menu. It returns false, so the touch is not consumed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;


public class ShelfTouchListener implements View.OnTouchListener
{
    public final LibraryBaseFragment owner;
    public final BookItem item;
    
    public ShelfTouchListener(LibraryBaseFragment fa, BookItem item)
    {
        owner = fa;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            item.checked = true;
            LibraryBaseFragment.accessShowBookEditMenu(owner);
        }
        return false;
    }
}
