/*
 * Lists the entries of a Dropbox folder, registers a chosen file as a local book and then offers
 * to download, open or stop downloading it. onActivityCreated restores or resets directory and
 * calls refreshList, which shows a blocking progress dialog and hands the folder to
 * DropboxHelper.fetchMetadata with a DropboxLoadListener. Taps go through ExportItemClickListener
 * to onFileSelected, then to a native attribute lookup whose ExportBookInfoCallback continues the
 * flow. The listener and callback classes reach the directory, dialog and actions through the
 * static accessors at the end. Event subscriptions are tied to attachment through the shared
 * executor.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.task.StoreItemType;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity.TopBarType;
import jp.co.sydatra.base.ebook.bookshelf.BookItem;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class DropboxFragment extends androidx.fragment.app.Fragment {
    /**
     * Dialog ids passed to BaseDialogFragment.showDialog along with each dialog's bundle and
     * callback.
     */
    private static final int DIALOG_ID_CONFIRM_OPEN_BOOK = 1001;
    private static final int DIALOG_ID_MESSAGE = 1000;
    private static final int DIALOG_ID_CONFIRM_STOP_DOWNLOAD = 1001;
    
    /**
     * Current Dropbox folder path: saved across recreation under the key "directory" and rebuilt
     * by onChangeDirectoryRequest.
     */
    public String directory;
    public ListView listView;
    /**
     * Progress dialog most recently created by refreshList; getDialog and setDialog expose it
     * outside this class.
     */
    public IndeterminateProgressDialogFragment dialog = null;

    /**
     * Always attaches a non-null arguments bundle, because onActivityCreated and onCreateAnimation
     * call getArguments() without a null check.
     */
    public static DropboxFragment newInstance(Bundle args) {
        DropboxFragment fragment = new DropboxFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(LayoutRes.library_dropbox, null);
        return view;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        this.listView = (ListView)getView().findViewById(ViewIds.listview);
        this.listView.setOnItemClickListener(new ExportItemClickListener(this));

        // Writes the Dropbox menu title into this fragment's own arguments bundle, which
        // newInstance guarantees exists.
        getArguments().putString("title", getString(StringResourceIds.library_menu_cloud_dropbox));
        // スイッチトップバー
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(TopBarType.TOPBAR_DROPBOX, true));
        
        
        // Reads the key written in onSaveInstanceState; a fresh start uses an empty path instead.
        if (savedInstanceState != null) {
            this.directory = savedInstanceState.getString("directory");
        } else {
            this.directory = "";
        }

        // The first listing is requested only after directory has been set.
        refreshList();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putString("directory", this.directory);
    }
    
    /**
     * Carries no data; receiving it simply reloads the current folder.
     */
    public static final class DropboxDataChangedEvent {
    }
    /**
     * Asks to move up to an ancestor of path; index is the last path segment to keep, counted from
     * zero.
     */
    public static final class ChangeDirectoryRequest {
        public final int index;
        public final String path;
        public ChangeDirectoryRequest(int index, String path) {
            this.index = index;
            this.path = path;
        }
    }
    
    @org.greenrobot.eventbus.Subscribe
    public void OnDropBoxDataChangedEvent(DropboxDataChangedEvent event) {
        refreshList();
    }
    
    /**
     * Example: path "Books/Comics/Vol1" with index 1 splits into ["Books","Comics","Vol1"] and
     * rebuilds "Books/Comics". A leading separator gives an empty first segment, so "/a/b" with
     * index 1 becomes "/a". index must be smaller than the segment count, or dirs[i] throws. A
     * null path is ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onChangeDirectoryRequest(ChangeDirectoryRequest e) {
        String path = e.path;
        if (path != null) {
            String[] dirs = path.split(File.separator);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i <= e.index; i++) {
                if (i != 0) {
                    b.append(File.separator);
                }
                b.append(dirs[i]);
            }
            this.directory = b.toString();
            refreshList();
        }
        
    }
    
    public final void refreshList() {
        // Each call creates a new non-cancelable dialog and overwrites the field before the
        // asynchronous fetch starts.
        this.dialog = IndeterminateProgressDialogFragment.newInstance(null, getString(StringResourceIds.processing));
        this.dialog.setCancelable(false);
        this.dialog.show(getFragmentManager(), "dropbox");
        
        DropboxHelper.fetchMetadata(this.directory, new DropboxLoadListener(this));
    }
    
    public final void onFileSelected(Metadata entry) {
        lookupAttribute(entry);
    }
    
    public final void lookupAttribute(Metadata entry) {
        // Only the file name, not its folder, is used as the key for the native lookup; the result
        // arrives in ExportBookInfoCallback together with the entry.
        NativeMethod4Common.instance.getBookAttributeByFileName(entry.getName(), new ExportBookInfoCallback(this, entry));
    }
    
    /**
     * Reached from openBookByAttribute when the book's download has completed.
     */
    public final void confirmOpenBook(BookItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getBook().getTitle());
        bundle.putInt("messageId", StringResourceIds.library_dropbox_open_confirm_text);
        BaseDialogFragment dlg = new BaseDialogFragment();
        
        dlg.showDialog(getFragmentManager(), DIALOG_ID_CONFIRM_OPEN_BOOK, bundle, new ExportDownloadCallback(this, item));
    }

    /**
     * Reached from openBookByAttribute for any status other than completed or running; the
     * attribute travels with the callback.
     */
    public final void confirmDownload(BookItem item, BookAttribute attribute) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getBook().getTitle());
        bundle.putInt("messageId", StringResourceIds.library_dropbox_download_confirm_text);
        BaseDialogFragment dlg = new BaseDialogFragment();
        
        dlg.showDialog(getFragmentManager(), DIALOG_ID_CONFIRM_OPEN_BOOK, bundle, new ExportBookOpenCallback(this, item, attribute));
    }

    /**
     * Reached while a download is running; the message is passed as literal text rather than as a
     * resource id.
     */
    public final void confirmStopDownload(BookItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getBook().getTitle());
        bundle.putString("message", "ダウンロード中です。中止しますか？");
        BaseDialogFragment dlg = new BaseDialogFragment();
        
        dlg.showDialog(getFragmentManager(), DIALOG_ID_CONFIRM_STOP_DOWNLOAD, bundle, new ExportPreviewCallback(this, item));
    }

    /**
     * Example: path "/Books/foo.epub" gives lastIndexOf 6 and fileName "foo.epub". A path with no
     * slash gives -1, so the whole path becomes the file name.
     */
    public final void registerProgram(String path) {
        final int padIndex = path.lastIndexOf("/");
        String fileName = path.substring(padIndex + 1);
        IndeterminateProgressDialogFragment dlg = IndeterminateProgressDialogFragment.newInstance(fileName, "書籍の登録中です");
        dlg.setCancelable(false);
        dlg.show(getActivity().getSupportFragmentManager(), "progress");
        
        // Metadata a Dropbox file cannot supply is filled with empty strings, with one empty
        // Author, Genre and Publisher.
        ProgramDetail book = new ProgramDetail();

        book.setProgramId("");
        book.setTitle(fileName);
        book.setTitleKana("");
        book.setPubDateString("");
        book.setDescription("");
        // Purchase date is stored in seconds, not milliseconds.
        book.setPurchaseDate(System.currentTimeMillis() / 1000);
        book.setAuthorString("");
        Author[] authors = new Author[1];
        Author author = new Author();
        author.setName("");
        author.setNameKana("");
        authors[0] = author;
        book.setAuthorArray(authors);
        Genre genre = new Genre();
        genre.setName("");
        genre.setGenreCode("");
        genre.setNameKana("");
        book.setGenre(genre);
        book.setPublisherString("");
        Publisher pub = new Publisher();
        pub.setName("");
        pub.setNameKana("");
        book.setPublisher(pub);
        
        ItemDetail item = new ItemDetail();
        item.setItemId("");
        
        // 購入ﾃﾞﾊﾞｲｽ種別
        item.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_OWN.getCode());
        
        // 商品種別
        item.setItemType(StoreItemType.STORE_ITEM_IPHONEIPAD.getValue());
        
        // The local file lives in the contents directory under the bare file name, so equal names
        // from different Dropbox folders map to the same local path.
        String filePath = new File(StoragePaths.getContentsDir(), fileName).toString();
        
        FileInformation fileInfo = new FileInformation();
        fileInfo.setPath(filePath);
        fileInfo.setFileSize(0);
        
        String[] urlArray = new String[1];
        // "db:" plus the full Dropbox path, for example "db:/Books/foo.epub". The same array
        // becomes both the file's URL list and the attribute's download URLs.
        urlArray[0] = String.format("db:%s", path);
        
        fileInfo.setUrlArray(urlArray);
        
        BookAttribute attr = new BookAttribute();
        attr.setPath(filePath);
        // Books registered from Dropbox are marked unencrypted, and that flag is later passed to
        // DownloadManager by startDownload.
        attr.setEncryptFlag(false);
        attr.setDownloadUrlArray(urlArray);
        
        FileInformation[] fileArray = new FileInformation[1];
        fileArray[0] = fileInfo;
        item.setFileArray(fileArray);
        
        ItemDetail[] itemArray = new ItemDetail[1];
        itemArray[0] = item;
        book.setItemDetailArray(itemArray);
        
        book.setThumbnailPath("");
        
        // The callback receives the progress dialog shown above and the prepared attribute.
        NativeMethod4Common.instance.registProgramAndGetBookId(book, new ExportMetadataCallback(this, dlg, attr));
    }

    public final void openBookByAttribute(BookAttribute attribute) {
        // Reloads the book record by the id stored in the attribute, so the status switch sees the
        // current download state.
        Book book = (Book)NativeMethod4Library.instance.getBookInformation(attribute.getBookId(), null);
        BookItem item = new BookItem(book);
        DownloadStatus status = item.getDownloadStatus();
        switch (status) {
        case DL_STATUS_COMPLETED:
            confirmOpenBook(item);
            break;
        case DL_STATUS_RUNNING:
            confirmStopDownload(item);
            break;
        default:
            confirmDownload(item, attribute);
            break;
        }
    }

    public final void openViewer(BookItem item, boolean fromFirst) {
        // Returns silently when the book is not downloaded.
        if (!item.isDownloaded()) {
            return;
        }
        Intent intent = new Intent(getActivity().getApplicationContext(), ViewerActivity.class);
        // 先頭から開く
        intent.putExtra("fromFirst", fromFirst);
        intent.putExtra("bookId", item.getBook().getBookId());
        // Only the first returned path is opened; if none are returned, no activity starts.
        String[] filePaths = (String[])NativeMethod4Viewer.instance.getFilePath(item.getBook().getBookId(), false, null);
        if (filePaths != null && filePaths.length > 0) {
            String filePath = filePaths[0];
            intent.setData(Uri.fromFile(new File(filePath)));
            startActivity(intent);
        }
    }

    public final void showMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        BaseDialogFragment dlg = new BaseDialogFragment();
        
        // A null callback makes this a plain message dialog.
        dlg.showDialog(getFragmentManager(), DIALOG_ID_MESSAGE, bundle, null);
    }

    public final void updateDownloadUrl(int bookId, String fileName) {
        // Uses the same "db:" scheme as registerProgram; fileName is expected to be the Dropbox
        // path.
        final String url = String.format("db:%s", fileName);
        NativeMethod4Library.instance.updateDownloadUrl(bookId, url, true, null);
    }

    public final void startDownload(int bookId, BookAttribute attribute) {
        DownloadManager dlMgr = new DownloadManager();

        // Needs an attribute with at least one download URL; otherwise only the "cannot download"
        // toast appears.
        if (attribute != null && attribute.getDownloadUrlArray().length > 0) {
            final String url = attribute.getDownloadUrlArray()[0];
            String path = attribute.getPath();
            
            String urls = Arrays.toString(attribute.getDownloadUrlArray());
            HyBookLogger.logDebug(DropboxFragment.class, "downloadBook: urls:" + urls);
            HyBookLogger.logDebug(DropboxFragment.class, "downloadBook: url:%s path:%s", url, path);
            
            // The whole URL array is passed to DownloadManager, and the start toast appears only
            // when it returns true.
            if (dlMgr.startDownload(attribute.getDownloadUrlArray(), bookId, attribute.getFormat(), attribute.isEncryptFlag(), false)) {
                // ダウンロード開始トースト表示
                Toast.makeText(getActivity(), "ダウンロード開始します", Toast.LENGTH_SHORT).show();
            }
        } else {
            // ダウンロードできません
            Toast.makeText(getActivity(), "この書籍はダウンロードできません", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showLinkConfirm(int bookId, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", StringResourceIds.app_fullname);
        bundle.putInt("messageId", StringResourceIds.library_dropbox_link_confirm_text);
        BaseDialogFragment dlg = new BaseDialogFragment();
        
        // The callback carries bookId and fileName, so whatever runs after confirmation can act on
        // this book and path.
        dlg.showDialog(getFragmentManager(), DIALOG_ID_CONFIRM_OPEN_BOOK, bundle, new ExportFileCallback(this, bookId, fileName));
    }

    public final void cancelDownload(BookItem item) {
        final EbookApplication app = EbookApplication.getInstance();
        final int bookId = item.getBook().getBookId();
        // Cancels through the application state, then marks the item as canceled so its status
        // reads DL_STATUS_CANCEL.
        EbookApplication.getAppState().cancelDownload(bookId);
        item.setDownloadStatus(DownloadStatus.DL_STATUS_CANCEL);
    }

    @Override
    public android.view.animation.Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        // Below Lollipop no custom transition is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        // The "toSelector" argument overrides the other transitions with a 500 ms slide to the
        // bottom.
        if (this.getArguments().getBoolean("toSelector", false)) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_to_bottom);
            anim.setDuration(500);
            return anim;
        }

        // 4097: fragment open transition, 8194: fragment close transition
        if (transit == 4097 || transit == 8194) {
            return new FlipAnimation(enter);
        }
        // Other transit codes use the default fragment animation.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    // Accessors for the listeners and callbacks of this package
    public static IndeterminateProgressDialogFragment getDialog(DropboxFragment f) { return f.dialog; }
    public static void setDialog(DropboxFragment f, IndeterminateProgressDialogFragment dialog) { f.dialog = dialog; }
    public static ListView getListView(DropboxFragment f) { return f.listView; }
    public static String getDirectory(DropboxFragment f) { return f.directory; }
    public static void setDirectory(DropboxFragment f, String directory) { f.directory = directory; }
    /**
     * Each accessor forwards to the matching instance member, so code outside the class uses the
     * fragment's state and actions through these static methods.
     */
    public static void refreshListOf(DropboxFragment f) { f.refreshList(); }
    public static void handleFileSelected(DropboxFragment f, Metadata entry) { f.onFileSelected(entry); }
    public static void showMessageOf(DropboxFragment f, String message) { f.showMessage(message); }
    public static void openBookOf(DropboxFragment f, BookAttribute attribute) { f.openBookByAttribute(attribute); }
    /**
     * Despite its name, this shows the link confirmation dialog rather than starting a download
     * directly.
     */
    public static void startDownloadByPathOf(DropboxFragment f, int bookId, String path) { f.showLinkConfirm(bookId, path); }
    public static void registerProgramOf(DropboxFragment f, String path) { f.registerProgram(path); }
    public static void startDownloadOf(DropboxFragment f, int bookId, BookAttribute attribute) { f.startDownload(bookId, attribute); }
    public static void cancelDownloadOf(DropboxFragment f, BookItem item) { f.cancelDownload(item); }
    public static void openViewerOf(DropboxFragment f, BookItem item, boolean fromFirst) { f.openViewer(item, fromFirst); }
    public static void updateDownloadUrlOf(DropboxFragment f, int bookId, String path) { f.updateDownloadUrl(bookId, path); }
}
