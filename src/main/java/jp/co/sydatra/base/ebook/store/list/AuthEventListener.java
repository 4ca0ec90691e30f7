/*
 * Listens for a flag-change result. When the result reports failure, it passes the rating option
 * and score kept on the given RegisterRatingTask back to ShareDialogFragment.addRating. A
 * successful result does nothing.
 */
package jp.co.sydatra.base.ebook.store.list;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;

public class AuthEventListener extends EmptyEbookListener {

    public final RegisterRatingTask authState;

    public AuthEventListener(RegisterRatingTask authState) {
        super();
        this.authState = authState;
    }

    @Override
    public void onFlagChanged(boolean succeed, int resultCode, String message, EventObject obj) {
        if (!succeed) {
            // 失敗した評価を追加し直す
            ShareDialogFragment.addRating(this.authState.ratingOption,
                    this.authState.ratingScore);
        }
    }
}
