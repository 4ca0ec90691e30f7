/*
 * Finishes the launcher when any button of the dialog it is set on is clicked; which button was
 * pressed is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import jp.co.sydeza.ebooks.view.LauncherActivity;

public class LauncherFinishListener implements DialogInterface.OnClickListener {
    public final LauncherActivity activity;

    public LauncherFinishListener(final LauncherActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
