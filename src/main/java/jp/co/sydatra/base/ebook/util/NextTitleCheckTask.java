/*
 * Reads the title after titleNo from the owner's repository, has the owner set its status and
 * message, and then hands the data to the owner's listener if one is set.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;

/**
 * Fetches title data through repository.getPreviousTitle and resolves its status. The result is
 * handed to the listener's onNextTitleLoaded.
 */
public class NextTitleCheckTask extends SequentialTask<Integer, Void, CheckNextTitleData> {

  /**
   * Set at construction. doInBackground uses this value and ignores the execute2 arguments in
   * params.
   */
  public final int titleNo;
  public final TitleNavigator owner;

    public NextTitleCheckTask(TitleNavigator navigator, int currentTitleNo) {
        this.owner = navigator;
        this.titleNo = currentTitleNo;
    }

    @Override
    public CheckNextTitleData doInBackground(Integer... params) {

        DataStoreClient repository = TitleNavigator.getRepository(owner);
        // The owner's next flag is passed through unchanged. The flag true given to
        // resolveTitleStatus picks the next-title wording for the downloaded and unknown messages.
        final CheckNextTitleData nextTitleData = repository.getPreviousTitle(titleNo, TitleNavigator.isNextDirection(owner), null);

        // 作品の状態に応じてメッセージを設定する
        owner.resolveTitleStatus(nextTitleData, true);

        return nextTitleData;
    }

    @Override
    public void onPostExecute(CheckNextTitleData nextTitleData) {
        // 画面イベントに通知
        if (TitleNavigator.getListener(owner) != null) {
            // The listener is read when the result arrives, so a listener set after the task
            // started still gets it.
            TitleNavigator.getListener(owner).onNextTitleLoaded(nextTitleData);
        }
    }
}
