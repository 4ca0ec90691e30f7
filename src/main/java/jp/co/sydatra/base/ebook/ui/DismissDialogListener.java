/*
 * Finishes the download task's activity whenever its dialog is dismissed. A cancelled dialog is
 * also dismissed, so cancelling closes the activity too.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.SampleActivity;

public class DismissDialogListener implements DialogInterface.OnDismissListener {
    public final SampleActivity.DownloadTask task;

    public DismissDialogListener(SampleActivity.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        task.activity.finish();
    }
}
