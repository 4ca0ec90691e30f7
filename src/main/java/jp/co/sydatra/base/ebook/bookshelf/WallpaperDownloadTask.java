/*
 * Background task that loads a wallpaper through a WallpaperDownloader while a progress dialog is
 * shown. onPreExecute shows the dialog. doInBackground calls loadBackground on the first
 * downloader passed in and returns it. onPostExecute dismisses the dialog. It then either hands
 * the activity a settings state built from the downloader's fields, or shows a short failure
 * snackbar. The dialog field links the two UI steps, so onPreExecute must have run before
 * onPostExecute.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import com.google.android.material.snackbar.Snackbar;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BookshelfSettingsMenu;
import jp.co.sydatra.base.ebook.dropbox.WallpaperDownloader;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class WallpaperDownloadTask
        extends SequentialTask<WallpaperDownloader, Void, WallpaperDownloader>
{
    public IndeterminateProgressDialogFragment progressDialog;

    public final LibraryActivity activity;
    
    public WallpaperDownloadTask(LibraryActivity activity, SequentialTask.ExecutorType callback)
    {
        super(callback);
        this.activity = activity;
    }
    
    @Override
    public WallpaperDownloader doInBackground(WallpaperDownloader... downloader)
    {
        // At least one downloader must be passed. Only the first is loaded and returned.
        WallpaperDownloader.loadBackground(downloader[0]);
        return downloader[0];
    }
    
    @Override
    public void onPreExecute()
    {
        progressDialog = IndeterminateProgressDialogFragment.newInstance(  null,
                                                             activity.getString(StringResourceIds.processing));
        // Made non-cancelable so the user cannot dismiss it while the download runs.
        progressDialog.setCancelable(false);
        progressDialog.show(activity.getSupportFragmentManager(), "wallpaper");
    }

    @Override
    public void onPostExecute(WallpaperDownloader result)
    {
        progressDialog.dismiss();

        // The downloader's loaded flag decides between the settings update and the failure
        // message.
        if (result.loaded) {
            activity.onWallpaperDownloadedEvent(  new BookshelfSettingsMenu.BookshelfSettingsState(
                                                     result.bookshelfId,
                                                     result.smartBookshelf,
                                                     result.background,
                                                     result.enabled,
                                                     result.loaded));
        }
        else {
            Snackbar.make(  LibraryActivity.accessDrawerMenu(activity),
                                        StringResourceIds.library_wallpaper_download_failed,
                                        Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

}
