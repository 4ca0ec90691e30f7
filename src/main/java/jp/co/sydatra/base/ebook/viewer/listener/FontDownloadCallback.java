/*
 * After the dialog is confirmed, starts a FontDownloadTask for the chosen font on the bottom bar
 * fragment, which is reached through the spinner listener's popup.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.DownloadItem;

public class FontDownloadCallback
        implements BaseDialogFragment.Callback {

    public final FontSpinnerListener parent;
    public final DownloadItem font;


    public FontDownloadCallback(FontSpinnerListener parent, DownloadItem font) {
        this.parent = parent;
        this.font = font;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // FontDownloadTask is an inner class, so it is created on the host instance.
        parent.popup.host.new FontDownloadTask(font).execute();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {}

}
