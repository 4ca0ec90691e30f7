/*
 * Reacts to a font picked in the viewer menu's spinner. A font bundled in assets or already
 * downloaded becomes the saved font index and is applied to the book at once. Otherwise the
 * spinner snaps back to the saved font and a confirmation dialog offers the download, and
 * FontDownloadCallback handles that confirmation.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DownloadItem;
import jp.co.sydatra.base.ebook.util.FileDownloader;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

public class FontSpinnerListener
        implements AdapterView.OnItemSelectedListener {

    public final ViewerMenuPopup popup;
    public final SimpleSpinner spinner;


    public FontSpinnerListener(ViewerMenuPopup popup, SimpleSpinner spinner) {
        this.popup = popup;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DownloadItem item = AppConfig.fontList.get(position);
        if (item.isAssets()
                || FileDownloader.isAvailableSafe(item)) {
            // Stores indexOf rather than position. The two match unless the list holds an equal
            // item earlier.
            AppSettings.setPageFontindex(
                    AppConfig.fontList.indexOf(item));
            ViewerBottomBarFragment.getViewerActivity(popup.host)
                    .getMainFragment().applyBookFormSettings();

        } else {
            // The bounds check skips the revert when the saved index lies beyond the spinner's
            // item count.
            if (AppSettings.getPageFontindex() < spinner.getCount()) {
                spinner.selectPosition(AppSettings.getPageFontindex(), false);
            }

            Bundle args = new Bundle();
            args.putInt("titleId",
                    StringResourceIds.viewer_download_font_title);
            args.putInt("messageId",
                    StringResourceIds.viewer_font_download_confirm);
            new BaseDialogFragment().showDialog(popup.host.getFragmentManager(), 1001, args,
                    new FontDownloadCallback(this, item));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

}
