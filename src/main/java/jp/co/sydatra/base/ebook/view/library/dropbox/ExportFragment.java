/*
 * A bottom sheet that lists owned, fully downloaded books and uploads the checked ones through the
 * application's DropboxUploaderClient. Upload events arrive through mExportCallback, which is
 * registered in onResume and removed in onPause, and the listener classes in bookshelf.event call
 * back in through the static accessors at the end. reload runs FinishTask, which starts the client
 * off the main thread and then notifies ExportStartListener; DelayTask waits and then reports to
 * ExportRetryCallback whether the client is connected. The current upload is shown as a title and
 * a 0 to 1000 progress bar, and mExportingIndex records which book it is so it can be cancelled.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxUploaderClient;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportAppBarListener;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportClickListener;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportDataCallback;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportFabListener;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportProgressCallback;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportRetryCallback;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportStartListener;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryExportAppBarFragment;

public class ExportFragment extends BottomSheetFragment {
    public ExportListAdapter mAdapter;
    /**
     * Index of the book being uploaded, or -1 when none is; set by startExport and
     * updateExportProgress and reset by cancelUpload.
     */
    public int mExportingIndex = -1;
    /**
     * Destination folder passed with every enqueued upload; it starts at the root separator and
     * changes only through setExportDir.
     */
    public String mExportDir = File.separator;
    /**
     * One fixed instance, so onPause removes the same listener object that onResume added.
     */
    public final DropboxUploaderClient.UploadListener mExportCallback = new ExportProgressCallback(this);

    public View mExportingProgressLayout;
    public TextView mExportingTitleView;
    public ProgressBar mExportingProgress;
    public RecyclerView mListView;
    public LinearLayout mNoItemLinearLayout;
    public FloatingActionButton exportFab;

    @Override
    public void onPause() {
        super.onPause();
        DropboxUploaderClient cacheManager = EbookApplication.getCacheManager();
        if (cacheManager != null) {
            cacheManager.removeListener(mExportCallback);
            // The client is unbound only when idle, so an upload still in progress keeps running
            // after the sheet is paused.
            if (!cacheManager.isBusy()) {
                cacheManager.unbind(EbookApplication.getAppContext());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DropboxUploaderClient cacheManager = EbookApplication.getCacheManager();
        if (cacheManager != null) {
            cacheManager.addListener(mExportCallback);
        }

    }

    public void reload() {
        startExportTask();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(final BottomSheetFragment.Views views) {
        // アクションバーのコンテンツ
        LibraryExportAppBarFragment actionBarContent = new LibraryExportAppBarFragment();
        actionBarContent.setListener(new ExportAppBarListener(this));
        replaceContent(actionBarContent);

        // プログレス
        mExportingProgressLayout.setVisibility(View.GONE);

        // リスト
        mListView.setHasFixedSize(true);
        // リスト：レイアウト
        LinearLayoutManager llm = new LinearLayoutManager(null);
        mListView.setLayoutManager(llm);
        // リスト：アニメーション
        mListView.setItemAnimator(new DefaultItemAnimator());
        // リスト：デバイダー
        DividerItemDecoration dd = new DividerItemDecoration(getContext(), llm.getOrientation());
        mListView.addItemDecoration(dd);

        exportFab.setOnClickListener(new ExportClickListener(this));

        // Registers ExportFabListener as this bottom sheet's callback.
        setCallback(new ExportFabListener(this));
    }

    public void onClickCancel() {
        cancelUpload();
    }

    /**
     * Runs a DelayTask that sleeps delay milliseconds and then hands the connection result,
     * together with index, to an ExportRetryCallback.
     */
    public final void waitThenCheck(final int index, final long delay) {
        DelayTask task = new DelayTask();
        task.setResultListener(new ExportRetryCallback(this, index));
        @SuppressWarnings("unchecked") final Long[] vararg = {delay};
        task.execute(vararg);
    }

    /**
     * Keeps only books that are fully downloaded, not already known to the uploader, and purchased
     * with the own-device purchase type. A null array gives an empty list, and so does a missing
     * client, even when there are books.
     */
    public static List<Book> filterExportable(final Book[] books) {
        ArrayList<Book> list = new ArrayList<>();
        if (books != null) {
            DropboxUploaderClient service = EbookApplication.getCacheManager();
            if (service == null) {
                return list;
            }

            for (Book it : books) {
                if (it.getDownloadStatus() == DownloadStatus.DL_STATUS_COMPLETED.getValue()
                        && !service.hasUpload(it.getBookId())
                        && it.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_OWN.getCode()) {
                    list.add(it);
                }
            }
        }
        return list;
    }

    /**
     * Asks the native library for its books asynchronously; the result goes to an
     * ExportDataCallback bound to this fragment.
     */
    public final void refreshNoLinkBooks() {
        NativeMethod4Library.instance.getNoLinkBooks(new ExportDataCallback(this));
    }

    /**
     * Progress is in thousandths, rounded: 250 of 1000 bytes gives 250.5, truncated to 250, and 1
     * of 3 gives 333.8, truncated to 333.
     */
    public final void startExport(final int index, final long nowSize, final long totalSize) {
        NativeMethod4Library nativeService = NativeMethod4Library.instance;
        Book book = (Book) nativeService.getBookInformation(index, null);
        mExportingTitleView.setText(book.getTitle());
        mExportingProgress.setProgress((int) (nowSize * 1000.0 / totalSize + 0.5));
        mExportingProgressLayout.setVisibility(View.VISIBLE);
        mExportingIndex = index;
    }

    /**
     * Starts the upload client on a background thread and then calls the listener on the main
     * thread; the listener is called even when there is no client.
     */
    public static class FinishTask extends AsyncTask<Void, Void, Void> {
        public FinishListener mFinishListener;

        @Override
        public Void doInBackground(final Void... vararg) {
            DropboxUploaderClient service = EbookApplication.getCacheManager();
            if (service != null) {
                service.start();
            }

            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
            if (mFinishListener != null) {
                mFinishListener.onFinished();
            }
        }

        public void setFinishListener(final FinishListener listener) {
            mFinishListener = listener;
        }

        public interface FinishListener {
            void onFinished();
        }
    }

    /**
     * Returns false at once when there is no client. Otherwise it sleeps only for a positive
     * delay, and an interrupted sleep is cut short but still ends with the connection check.
     */
    public static class DelayTask extends AsyncTask<Long, Void, Boolean> {

        public ResultListener mResultListener;

        @Override
        public Boolean doInBackground(final Long... vararg) {
            DropboxUploaderClient service = EbookApplication.getCacheManager();
            if (service == null) {
                return false;
            }

            if (vararg[0] > 0L) {
                try {
                    Thread.sleep(vararg[0]);
                } catch (final java.lang.InterruptedException ignored) {
                    // ignored
                }
            }

            return service.isConnected();
        }

        @Override
        public void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            if (mResultListener != null) {
                mResultListener.onResult(result);
            }
        }

        public void setResultListener(final ResultListener listener) {
            mResultListener = listener;
        }

        public interface ResultListener {
            void onResult(boolean isConnected);
        }
    }

    /**
     * The work behind reload: it starts the uploader and leaves the next step to
     * ExportStartListener.
     */
    public final void startExportTask() {
        FinishTask task = new FinishTask();
        task.setFinishListener(new ExportStartListener(this));
        task.execute();
    }

    /**
     * Only uploads enqueued later use the new folder; the book list is then fetched again.
     */
    public void setExportDir(final String path) {
        mExportDir = path;

        refreshNoLinkBooks();
    }

    /**
     * Sends the current index even when it is -1 because no upload is known, then marks no upload
     * as running.
     */
    public final void cancelUpload() {
        DropboxUploaderClient service = EbookApplication.getCacheManager();
        if (service != null) {
            service.cancelUpload(mExportingIndex);
        }
        mExportingIndex = -1;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Not attached to the container here; binding fills the view fields that initViews and the
        // progress methods rely on.
        View view = inflater.inflate(LayoutRes.library_dropbox_export, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The bar is set full, then hidden and reset to 0 so the next upload starts from an empty bar;
     * the book list is then fetched again.
     */
    public final void completeExport(final int index, final long nowSize, final long totalSize) {
        mExportingProgress.setProgress(1000);
        mExportingProgressLayout.setVisibility(View.GONE);
        mExportingProgress.setProgress(0);

        refreshNoLinkBooks();
    }

    /**
     * When the progress area is not shown, as when events arrive without a prior start, the title
     * is looked up from the native library and the area is made visible. Progress then uses the
     * same rounding in thousandths as startExport.
     */
    public final void updateExportProgress(final int index, final long nowSize, final long totalSize) {
        if (!mExportingProgressLayout.isShown()) {
            NativeMethod4Library nativeService = NativeMethod4Library.instance;
            Book book = (Book) nativeService.getBookInformation(index, null);

            mExportingTitleView.setText(book.getTitle());
            mExportingProgressLayout.setVisibility(View.VISIBLE);
        }

        mExportingProgress.setProgress((int) (nowSize * 1000.0 / totalSize + 0.5));
        mExportingIndex = index;
    }

    /**
     * Each failure code gets its own detail line under the title and the generic error line: -1
     * unlinked, -2 size, -4 server, -7 missing file. -3 shows only the cancel message, -5 and -6
     * only the generic error, and any other code, including success, shows no toast.
     */
    public final void showUploadResult(final int index, final int result) {
        mExportingProgress.setProgress(0);
        mExportingProgressLayout.setVisibility(View.GONE);

        NativeMethod4Library nativeService = NativeMethod4Library.instance;
        Book book = (Book) nativeService.getBookInformation(index, null);

        switch (result) {
            case -1:
                showToast(
                        String.format("%s\n%s\n%s",
                                book.getTitle(),
                                getString(StringResourceIds.library_dropbox_upload_error),
                                getString(StringResourceIds.library_dropbox_upload_error_unlinked)
                        )
                );
                break;

            case -2:
                showToast(
                        String.format("%s\n%s\n%s",
                                book.getTitle(),
                                getString(StringResourceIds.library_dropbox_upload_error),
                                getString(StringResourceIds.library_dropbox_upload_error_size)
                        )
                );
                break;

            case -3:
                showToast(
                        String.format("%s\n%s",
                                book.getTitle(),
                                getString(StringResourceIds.library_dropbox_upload_error_cancel)
                        )
                );
                break;

            case -7:
                showToast(
                        String.format("%s\n%s\n%s",
                                book.getTitle(),
                                getString(StringResourceIds.library_dropbox_upload_error),
                                getString(StringResourceIds.library_dropbox_upload_error_nofile)
                        )
                );
                break;

            case -4:
                showToast(
                        String.format("%s\n%s\n%s",
                                book.getTitle(),
                                getString(StringResourceIds.library_dropbox_upload_error),
                                getString(StringResourceIds.library_dropbox_upload_error_server)
                        )
                );
                break;

            case -6:
            case -5:
                showToast(
                        String.format("%s\n%s",
                                book.getTitle(),
                                getString(StringResourceIds.library_dropbox_upload_error)
                        )
                );
                break;

            default:
                break;
        }
    }

    public final void showToast(final String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * count counts checked rows even when no client is available to enqueue them, so the
     * empty-selection toast depends only on the checkboxes.
     */
    public void exportSelected() {
        int count = 0;

        // Walks the adapter's books, on screen or not, and enqueues each checked one with
        // mExportDir and the book's local path.
        for (int position = 0; position < mAdapter.books.size(); position++) {
            if (mAdapter.checkedPositions.get(position)) {
                Book nativeBook = mAdapter.books.get(position);
                // The native attribute supplies the local file path that is uploaded.
                BookAttribute nativeAttribute = (BookAttribute) NativeMethod4Common.instance.getBookAttribute(
                        nativeBook.getBookId(), null);

                DropboxUploaderClient service = EbookApplication.getCacheManager();
                if (service != null) {
                    service.enqueueUpload(
                            nativeBook.getBookId(),
                            mExportDir,
                            nativeAttribute.getPath());
                }

                count++;
            }
        }

        if (count == 0) {
            Toast.makeText(getContext(), StringResourceIds.library_no_book_selection,
                    Toast.LENGTH_SHORT)
                    .show();
        }

        // The list is fetched again after enqueuing, whether or not anything was selected.
        refreshNoLinkBooks();
    }

    // Accessors for the listeners in bookshelf.event
    public static ExportListAdapter getAdapter(ExportFragment f) { return f.mAdapter; }
    /**
     * Replaces the adapter whose books and checked positions exportSelected reads.
     */
    public static void setAdapter(ExportFragment f, ExportListAdapter adapter) { f.mAdapter = adapter; }
    /**
     * Same filtering as filterExportable, exposed for the listener classes.
     */
    public static List<Book> toExportList(Book[] books) { return filterExportable(books); }
    public static void forwardWait(ExportFragment f, int index, long delay) { f.waitThenCheck(index, delay); }
    public static void forwardStart(ExportFragment f, int index, long nowSize, long totalSize) { f.startExport(index, nowSize, totalSize); }
    public static void forwardProgress(ExportFragment f, int index, long nowSize, long totalSize) { f.updateExportProgress(index, nowSize, totalSize); }
    public static void forwardComplete(ExportFragment f, int index, long nowSize, long totalSize) { f.completeExport(index, nowSize, totalSize); }
    public static void forwardUploadResult(ExportFragment f, int index, int result) { f.showUploadResult(index, result); }
}
