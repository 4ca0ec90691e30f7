/*
 * Calls BookService.registerBookRating off the main thread with the book id, comment and score.
 * The outcome reaches an AuthEventListener that holds this task.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/* 사용자의 도서 평가를 등록 */
public class RegisterRatingTask
        extends AsyncTask<Void, Void, Void>
{
    public final StoreActivity activity;
    public final String bookId;
    public final String comment;
    public final int ratingScore;
    public final int ratingOption;

    public RegisterRatingTask(StoreActivity activity, String bookId, String comment, int ratingScore, int ratingOption)
    {
        super();

        this.activity = activity;
        this.bookId = bookId;
        this.comment = comment;
        this.ratingScore = ratingScore;
        this.ratingOption = ratingOption;
    }

    @Override
    public Void doInBackground(Void... p) //사용자의 평가를 등록
    {
        BookService ds = new BookService();

        AuthEventListener listener = new AuthEventListener(this);

        ds.registerBookRating(this.bookId, this.comment, this.ratingScore, listener);

        // This task defines no onPostExecute, so the null result goes unused and any response is
        // handled in the listener.
        return null;
    }
}
