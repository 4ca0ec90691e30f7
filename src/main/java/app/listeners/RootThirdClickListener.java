/*
 * Starts the overseas login flow from the root screen through RootActivity.callStartOverseasLogin
 * when the attached view is clicked.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.RootActivity;

public class RootThirdClickListener implements View.OnClickListener {
    public final RootActivity activity;

    public RootThirdClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RootActivity.callStartOverseasLogin(activity);
    }
}
