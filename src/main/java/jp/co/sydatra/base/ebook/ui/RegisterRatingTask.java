/*
 * Sends one rating to the book service on an AsyncTask background thread, using the keys and rate
 * captured at construction and a RatingResultCallback that logs the outcome. Nothing is delivered
 * back to the UI thread.
 */
package jp.co.sydatra.base.ebook.ui;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.store.BookService;

public class RegisterRatingTask
  extends AsyncTask<Void, Void, Void>
{
  private final RatingController controller;
  private final String userKey;
  private final String bookKey;
  private final int rate;
  
  public RegisterRatingTask(RatingController controller, String userKey, String bookKey, int rate)
  {
    this.controller = controller;
    this.userKey = userKey;
    this.bookKey = bookKey;
    this.rate = rate;
  }
  
  @Override
  public Void doInBackground(Void... params)
  {
    BookService service = new BookService();
    RatingResultCallback callback = new RatingResultCallback(this);
    service.registerBookRating(userKey, bookKey, rate, callback);
    return null;
  }
}
