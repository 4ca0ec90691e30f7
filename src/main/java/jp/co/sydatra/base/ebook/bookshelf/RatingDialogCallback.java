/*
 * Handles the rating dialog's buttons for one series book. The positive button opens the tweet
 * screen and then saves the rating; the neutral button only saves it. Any other button, or a
 * cancel, does nothing. Saving goes through the series adapter, and the fragment's list is
 * refreshed afterwards.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.TweetActivity;

public class RatingDialogCallback implements BaseDialogFragment.Callback
{
    public final SeriesFragment.SeriesAdapter owner;
    public final Context context;
    public final ShelfBook book;
    public final BookItem item;
    
    public RatingDialogCallback(  SeriesFragment.SeriesAdapter seriesAdapter, Context context, ShelfBook book,
                                  BookItem view)
    {
        owner   = seriesAdapter;
        this.context = context;
        this.book = book;
        this.item   = view;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which)
    {
        // The rating bar is looked up before the button is checked, so the dialog must contain it
        // whichever button was pressed.
        RatingBar bar = (RatingBar)dialog.getDialog().findViewById(ViewIds.dialog_ratingBar);
        if (which == DialogInterface.BUTTON_POSITIVE) { 
            // Open the tweet screen, then save the rating.
            
            int value = (int)bar.getRating();


            // A first volume is identified to the tweet screen by its book id. Any other volume
            // gets a store page address built from its product id instead.
            Intent intent = new Intent(context, TweetActivity.class);
            intent.putExtra("book_title", book.getTitle());
            if (book.isFirstVolume()) {
                intent.putExtra("bookId", book.getBookId());
            }
            else {
                intent.putExtra(  "store_page_url",
                                  "https://www.store.example/f/dsg-08-" + book.getProductId());
            }
            // With CLEAR_TOP, a tweet screen already in the task is reused and the screens above
            // it are closed, rather than a new one being stacked.
            intent.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP
                             | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);

            // The rating is truncated to an int, so 3.5 stars is saved as 3. A first volume
            // updates the book's progress with it; any other volume starts a series download
            // carrying it.
            if (book.isFirstVolume()) {
                owner.updateBookProgress(item, value);
            }
            else {
                owner.startSeriesDownload(book, item, value);
            }

            // The list is refreshed only after saving, so rows show the new state.
            owner.fragment.notifyAdapter();

        }
        else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Save the rating without tweeting.
            
            int value = (int)bar.getRating();

            if (book.isFirstVolume()) {
                owner.updateBookProgress(item, value);
            }
            else {
                owner.startSeriesDownload(book, item, value);
            }

            owner.fragment.notifyAdapter();
        }
    }

    /**
     * Cancelling saves nothing and opens nothing.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog)
    {
    }

}
