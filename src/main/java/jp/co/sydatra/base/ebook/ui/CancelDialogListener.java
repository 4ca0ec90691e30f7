/*
 * Cancels the held download task, passing true, whenever the dialog this listener is attached to
 * is cancelled.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.SampleActivity;

public class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final SampleActivity.DownloadTask task;

    public CancelDialogListener(SampleActivity.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
