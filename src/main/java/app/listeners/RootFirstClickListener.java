/*
 * Starts the login flow from the root screen through RootActivity.callStartLogin when the attached
 * view is clicked.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.RootActivity;

public class RootFirstClickListener implements View.OnClickListener {
    public final RootActivity activity;

    public RootFirstClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RootActivity.callStartLogin(activity);
    }
}
