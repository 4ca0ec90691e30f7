/*
 * Mirrors the next-title check. It reads through repository.getNextTitle and resolves with
 * isNextCheck false, so the downloaded and unknown cases get the before-title wording.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;

/**
 * Fetches title data through repository.getNextTitle and resolves its status. The result is handed
 * to the listener's onPreviousTitleLoaded.
 */
public class PreviousTitleCheckTask extends SequentialTask<Integer, Void, CheckNextTitleData> {

  /**
   * Set at construction. doInBackground uses this value, not params.
   */
  public final int currentTitleNo;
  public final TitleNavigator owner;

  public PreviousTitleCheckTask(TitleNavigator thisRef, int titleNo) {
    this.owner = thisRef;
    this.currentTitleNo = titleNo;
  }

  @Override
  public CheckNextTitleData doInBackground(Integer... params) {
    DataStoreClient repository = TitleNavigator.getRepository(owner);
    // The direction flag comes from the owner unchanged, whichever task runs.
    final CheckNextTitleData previousTitleData = repository.getNextTitle(currentTitleNo, TitleNavigator.isNextDirection(owner), null);

    // 作品の状態に応じてメッセージを設定する
    owner.resolveTitleStatus(previousTitleData, false);

    // Returns the object that resolveTitleStatus has already updated in place.
    return previousTitleData;
  }

  @Override
  public void onPostExecute(CheckNextTitleData previousTitleData) {
    // 画面イベントに通知
    if (TitleNavigator.getListener(owner) != null) {
        // This runs only when a listener is set, so with none the result is dropped.
        TitleNavigator.getListener(owner).onPreviousTitleLoaded(previousTitleData);
    }
  }
}
