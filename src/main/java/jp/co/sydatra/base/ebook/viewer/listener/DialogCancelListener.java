/*
 * Handles cancelling the font download dialog. cancel() stops the task's downloader, sets the
 * task's waiting flag to true, then notifies the owning bottom-bar fragment. dismiss() does
 * nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface {
    /**
     * Task whose downloader and waiting flag cancel() changes; its owner field is the fragment
     * that gets notified.
     */
    public final ViewerBottomBarFragment.FontDownloadTask holder;

    public DialogCancelListener(ViewerBottomBarFragment.FontDownloadTask fontDownloadTask) {
        this.holder = fontDownloadTask;
    }

    @Override // android.content.DialogInterface
    public void dismiss() {
    }

    @Override // android.content.DialogInterface
    public void cancel() {
        ViewerBottomBarFragment.FontDownloadTask.getDownloader(this.holder).cancel();
        ViewerBottomBarFragment.FontDownloadTask.setWaiting(this.holder, true);
        ViewerBottomBarFragment.notifyFontDownloadCanceled(this.holder.owner);
    }
}
