/*
 * Handles the buttons of the rating dialog shown from the bibliography fragment. The positive
 * button opens TweetActivity with the book title and ID, submits the rating and dismisses the
 * fragment. The neutral button only submits the rating, and any other button submits nothing. In
 * every case the fragment's rating text is refreshed from accessFetchRating afterwards.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.TweetActivity;

public class RatingCallback implements BaseDialogFragment.Callback {

    public final BibliographyDialogFragment fragment;

    public RatingCallback(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The rating bar is looked up in the dialog's own view each time a button is pressed.
        final RatingBar rb = dialog.getDialog().findViewById(R.id.dialog_ratingBar);
        final int value;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The cast truncates the float rating toward zero, so 3.5 stars is submitted as 3.
            value = (int) rb.getRating();
            // Open the tweet screen
            Intent intent = new Intent(fragment.getActivity(),
                    TweetActivity.class);
            intent.putExtra("book_title", BibliographyDialogFragment.accessBookDetail(fragment).getBookTitle());
            intent.putExtra("bookId", BibliographyDialogFragment.accessBookDetail(fragment).getBookId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            fragment.getActivity().startActivity(intent);
            // Save the rating
            BibliographyDialogFragment.accessRatingController(fragment).submitRating(null, null, value, BibliographyDialogFragment.accessBookDetail(fragment).getBookId());
            fragment.dismiss();
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            value = (int) rb.getRating();
            // Save the rating
            BibliographyDialogFragment.accessRatingController(fragment).submitRating(null, null, value, BibliographyDialogFragment.accessBookDetail(fragment).getBookId());
        }
        //Updating rating text view manually
        fragment.ratingTextView.setText(BibliographyDialogFragment.accessFetchRating(fragment));
    }

    /**
     * Cancelling does nothing, so the rating is neither submitted nor refreshed.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {

    }
}
