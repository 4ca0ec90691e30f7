/*
 * Dialog callback that finishes the TweetActivity whatever happens: picking any item, whatever its
 * index, or cancelling the dialog both close it.
 */
package jp.co.sydatra.base.ebook.ui;

import jp.co.sydatra.base.ebook.view.TweetActivity;

public class ShareDismissCallback implements BaseDialogFragment.Callback {

    public final TweetActivity activity;

    public ShareDismissCallback(TweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        activity.finish();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        activity.finish();
    }

}
