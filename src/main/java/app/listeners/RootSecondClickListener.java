/*
 * Continues as a guest from the root screen through RootActivity.callContinueAsGuest when the
 * attached view is clicked.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.RootActivity;

public class RootSecondClickListener implements View.OnClickListener {
    public final RootActivity activity;

    public RootSecondClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RootActivity.callContinueAsGuest(activity);
    }
}
