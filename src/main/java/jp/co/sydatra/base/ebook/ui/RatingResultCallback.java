/*
 * Receives the result of a rating registration and only writes the flag, status code and message
 * to the debug log under "RatingResult".
 */
package jp.co.sydatra.base.ebook.ui;

import android.util.Log;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;

public class RatingResultCallback
  extends EmptyEbookListener
{
  private final RegisterRatingTask task;
  
  public RatingResultCallback(RegisterRatingTask task)
  {
    super();
    this.task = task;
  }
  
  @Override
  public void onFlagChanged(boolean isFlagOn, int errorCode, String errorMessage, EventObject state)
  {
    Log.d("RatingResult", "result: " + isFlagOn + " / status: " + errorCode + " / message: " + errorMessage);
  }
}
