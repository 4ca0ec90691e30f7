/*
 * Acts on a book rating dialog: the positive button opens the tweet screen with the book title and
 * store page URL and records the rating, the neutral button records the rating only, and cancel
 * does nothing. The rating comes from the dialog's rating bar, and every record call passes the id
 * and code given at construction.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RatingBar;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.TweetActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。<br>
 * 評価確定後の処理。
 */
public class RatingDialogListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient host;
    public final String bookTitle;
    public final String storePageUrl;
    public final String bookId;
    public final String bookCode;

    /**
     * コンストラクタ。
     */
    public RatingDialogListener(StoreActivity.StoreWebViewClient parent, String title, String pageUrl,
                                String id, String code) {
        host = parent;
        bookTitle = title;
        storePageUrl = pageUrl;
        bookId = id;
        bookCode = code;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        // The bar is looked up before the branch; only the positive and neutral paths read it.
        final RatingBar rateBar = (RatingBar) dialog.getDialog().findViewById(ViewIds.dialog_ratingBar);
        if (index == AlertDialog.BUTTON_POSITIVE) {
            final double d = rateBar.getRating();
            // The cast truncates, so 3.5 stars is recorded as 3 and 0.5 as 0.
            final int rating = (int) d;

            final Intent intent = new Intent(host.activity.getApplicationContext(), TweetActivity.class);
            intent.putExtra("book_title", bookTitle);
            intent.putExtra("store_page_url", storePageUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            host.activity.startActivity(intent);

            StoreActivity.rateBookOf(host.activity, bookId, bookCode, rating);

        } else if (index == AlertDialog.BUTTON_NEUTRAL) {
            // Neutral takes the same truncated rating but skips the tweet screen.
            final double d = rateBar.getRating();
            final int rating = (int) d;
            StoreActivity.rateBookOf(host.activity, bookId, bookCode, rating);
        }
    }

    /**
     * Cancel records no rating.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }

}
