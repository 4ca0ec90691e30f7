/*
 * Finishes the launcher when the dialog this listener is set on is cancelled.
 */
package app.listeners;

import android.content.DialogInterface;

import jp.co.sydeza.ebooks.view.LauncherActivity;

public class LauncherCancelListener implements DialogInterface.OnCancelListener {
    public final LauncherActivity activity;

    public LauncherCancelListener(final LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
