/*
 * Checks whether a book may be opened, then either launches the viewer or shows a reading-limit
 * dialog. The constructor passes the executor type to SequentialTask and keeps the book and the
 * viewer flags. doInBackground produces a Boolean meaning "may open". onPostExecute acts on it.
 * When true, it builds the viewer intent, resolves the book's file paths natively and starts the
 * viewer for a result. When false, it shows an error dialog.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.license.LimitChecker;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class LoadBookTask extends SequentialTask<Void, Void, Boolean> {

    public final BookItem book;
    public final boolean fromFirst;
    public final boolean progressive;
    public final LibraryBaseFragment libraryFragment;

    public LoadBookTask(final LibraryBaseFragment libraryFragment,
                        final SequentialTask.ExecutorType type, final BookItem book,
                        final boolean fromFirst, final boolean progressive) {
        super(type);
        this.libraryFragment = libraryFragment;
        this.book = book;
        this.fromFirst = fromFirst;
        this.progressive = progressive;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        // Only books with a reading limit are checked, and only when limits are enabled
        if (book.getBook().getReadingLimit() > 0 && AppConfig.limitDateEnabled) {
            // The result is negated, so true means the limit is not yet over.
            return !LimitChecker.isReadingLimitOver(book.getBook().getBookId());
        }
        // Books with a limit of 0 or less, or any book while limits are disabled, are always
        // allowed.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {

        if (result) {

            Intent intent = new Intent(libraryFragment.getActivity().getApplicationContext(),
                    ViewerActivity.class);
            intent.putExtra("fromFirst", this.fromFirst);
            intent.putExtra("bookId", book.getBook().getBookId());
            intent.putExtra("progressive", progressive);

            // The native call returns Object, which is cast to String[]; only the first path
            // becomes the intent's data URI.
            final String[] files = (String[]) NativeMethod4Viewer.instance.getFilePath(
                    book.getBook().getBookId(), false, null);

            // With a null or empty path list, nothing is launched and no dialog is shown. The
            // auto-start count and viewer-opened state change only when a file exists.
            if (files != null && files.length > 0) {
                AppSettings.setAutoStartedViewerCount(0);
                libraryFragment.getViewerState().setOpened(true);
                intent.setData(Uri.fromFile(new File(files[0])));
                // Request code 10 is handed back to the activity's result callback to identify
                // this launch.
                libraryFragment.getActivity().startActivityForResult(intent, 10);
            }
        } else {
            Bundle arguments = new Bundle();
            arguments.putInt("titleId", StringResourceIds.library_reading_limit);
            arguments.putInt("messageId", StringResourceIds.library_error_reading_limit_over);

            BaseDialogFragment dialog = new BaseDialogFragment();
            // Request code 1000 is passed with a null callback, so this dialog only informs and
            // reports no choice back.
            dialog.showDialog(libraryFragment.getFragmentManager(), 1000, arguments, null);
        }
    }

}
