/*
 * Provides the shared behaviour of the library bookshelf fragments. It keeps the current
 * BookShelfModel in libraryData and switches between book edit mode (reloading set) and shelf edit
 * mode (closed set), building the matching speed-dial menus and dialogs. It also starts the
 * download, open, rating, capture and delete tasks for the books shown. The fragment talks to the
 * rest of the screen through the object from SharedExecutorHolder.getSharedExecutor(): it
 * registers in onAttach, unregisters in onDetach, posts top bar, count and data events, and
 * receives sync, lock and background events in its @Subscribe methods. Model changes are reported
 * to the optional LibraryEditListener, subclasses redraw through the abstract refresh methods, and
 * the AppSettings lock flag is shared by onResume, onLibrarySyncFinishedEvent and
 * onSecretLibraryLockedEvent to relock the secret library.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsBookshelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookPosition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.popup.ListPopup;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.BitmapUtils;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SequentialTask.ExecutorType;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * RtlHardcoded is suppressed for the whole class because the shelf picker adapter aligns rows with
 * Gravity.LEFT and not START. The class is abstract: view refreshes, callback registration and
 * book-to-shelf moves are left to concrete shelf fragments, and everything else here works on
 * whatever model setLibraryData installed.
 */
@SuppressLint("RtlHardcoded")
public abstract class LibraryBaseFragment extends androidx.fragment.app.Fragment {

    /* mode */
    public static int reservedCount;// キャンセルする予約数

    // cache

    public static Bitmap defaultCover;

    /**
     * These status bitmaps are cached per fragment and sized by prepareBitmaps from a row height.
     * Each one is decoded again only when its stored height no longer matches the size computed
     * for the current height, so repeated calls at the same height reuse them.
     */
    public Bitmap waitingBitmap;
    public Bitmap obiBlueBitmap;
    public Bitmap obiGreenBitmap;
    public Bitmap obiYellowBitmap;
    public Bitmap obiRedBitmap;
    public Bitmap reserveObiBitmap;
    /**
     * Index 0 holds the unchecked mark and index 1 the checked mark. prepareBitmaps always
     * replaces the whole array, so both entries always share one size.
     */
    public Bitmap[] checkmarkBitmaps;

    /* callback */
    public LibraryEditListener listener = null;
    /* data */
    public BookShelfModel libraryData = null;
    public BookView itemLoader = null;
    /**
     * exitEditMode dismisses this dialog and sets the field to null whenever it is non-null.
     */
    public ListPopup progressDialog = null;
    /* display */
    public float displayScale = 1f;
    /**
     * Both scale fields stay at 1 until onActivityCreated reads the small density values from
     * DisplayUtils.
     */
    public float textScale = 1f;

    /* 予約キャンセル用のダイアログ文言Key */
    public static String keyMessageRed = "messageRed";
    /**
     * These are the Bundle keys under which the black body text and the red warning text reach
     * MessageDialogFragment. confirmDeleteReserved and the shelf discard action with reservations
     * both use them, so any change must keep the dialog side in step.
     */
    public static String keyMessageBlack = "messageBlack";

    /**
     * Posted with the current model from onResume, and from setLibraryData when the fragment is
     * already resumed, so subscribers pick up the shelf now on screen.
     */
    public static final class DataChangedEvent {
        public final BookShelfModel libraryData;

        public DataChangedEvent(BookShelfModel libraryData) {
            this.libraryData = libraryData;
        }
    }

    /**
     * Immutable wrapper that carries a single book item as an event payload.
     */
    public static final class BookItemEvent {
        public final BookItem bookItem;

        public BookItemEvent(BookItem bookItem) {
            this.bookItem = bookItem;
        }
    }

    /**
     * Immutable wrapper that carries a model as an event payload, like DataChangedEvent but as a
     * separate event type.
     */
    public static final class LibraryDataEvent {
        public final BookShelfModel libraryData;

        public LibraryDataEvent(BookShelfModel libraryData) {
            this.libraryData = libraryData;
        }
    }

    /**
     * Whether a book was opened in the viewer from this shelf.
     */
    public static final class ViewerState {
        public boolean opened;

        public void setOpened(boolean opened) {
            this.opened = opened;
        }
    }

    /**
     * Each fragment owns one instance, created with opened false. getViewerState returns this same
     * object every time, so all callers read and write one shared flag.
     */
    private final ViewerState viewerState = new ViewerState();

    public ViewerState getViewerState() {
        return viewerState;
    }

    public static final class RefreshEvent {
    }

    /**
     * refreshLibraryState posts this event with a count of 0 right after the model's sections are
     * reset.
     */
    public static final class BookCountEvent {
        public final int count;

        public BookCountEvent(int count) {
            this.count = count;
        }
    }

    /**
     * refreshLibraryState posts this event with 0 alongside the zero BookCountEvent.
     */
    public static final class ShelfCountEvent {
        public final int count;

        public ShelfCountEvent(int count) {
            this.count = count;
        }
    }

    public static final class MessageEvent {
        public final String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }

    /**
     * onBookshelfBackgroundChangedEvent subscribes to this event but its body is empty, so posting
     * it has no effect on this class.
     */
    public static final class BackgroundChangedEvent {
        public final Drawable background;

        public BackgroundChangedEvent(Drawable background) {
            this.background = background;
        }
    }

    // listener

    public interface LibraryDataCallback {
        /**
         * setLibraryData forwards the caller's implementation to registerCallback, and
         * reloadLibraryData passes a NotFoundToastListener through the same path.
         */
        void onLibraryDataReady(LibraryBaseFragment fragment,
                                BookShelfModel libraryData);
    }

    // Library updated events

    protected interface LibraryEditListener {
        /**
         * Every call site in this class checks that listener is non-null before notifying.
         * setAllSelected notifies before changing the items, while the move, rename and delete
         * paths notify only after the model reports a change.
         */
        void onBooksMoved(List<BookItem> books, int fromIndex, int toIndex);

        void onBooksChanged(List<BookItem> selection);

        void onBooksSelectionChanged(List<BookItem> books, boolean selected);

        void onShelfEditModeEntered();

        void onBookEditModeEntered();

        /**
         * renameShelf reports the section returned by addSection through this method, with the
         * shelf id passed as toIndex.
         */
        void onShelfMoved(ShelfController shelf, int toIndex);

        void onShelfsMoved(List<ShelfController> selection, int toIndex);

        void onShelfsDeleted(List<ShelfController> selection);

        void onShelfRenamed(ShelfController shelf, String name);

        void onShelfsRemoved(List<ShelfController> selection);

        void onDataChanged();

        /**
         * Sent by refreshLibraryState after the model's sections are reset and the zero counts
         * have been posted.
         */
        void onRefresh();

        void onEditModeExited();
    }

    // Accessors for the helper classes of this fragment

    public static void accessSetAllSelected(LibraryBaseFragment fragment, boolean selected) {
        // Each static forwarder only calls the matching instance method on the fragment it is
        // given. They let other classes run these operations with the fragment passed explicitly
        // and add no checks of their own.
        fragment.setAllSelected(selected);
    }

    public static boolean accessRemoveSelectedShelves(LibraryBaseFragment fragment) {
        return fragment.removeSelectedShelves();
    }

    public static void accessShowBookEditMenu(LibraryBaseFragment fragment) {
        fragment.showBookEditMenu();
    }

    public static void accessReloadShelves(LibraryBaseFragment fragment) {
        fragment.reloadShelves();
    }

    public static void accessMoveShelves(LibraryBaseFragment fragment, int bookShelfId, int toIndex) {
        fragment.moveShelves(bookShelfId, toIndex);
    }

    public static List<BookshelfItem> accessBuildBmsShelfItems(LibraryBaseFragment fragment, List<BmsShelf> bmsShelves) {
        return fragment.buildBmsShelfItems(bmsShelves);
    }

    public static List<BookshelfItem> accessBuildShelfItems(LibraryBaseFragment fragment, Shelf[] shelves) {
        return fragment.buildShelfItems(shelves);
    }

    public static List<BookshelfItem> accessBuildMergedBookshelfItems(LibraryBaseFragment fragment,
            List<BookshelfItem> bookshelfItems, List<BookshelfItem> bookItems, boolean isBookList) {
        return fragment.buildMergedBookshelfItems(bookshelfItems, bookItems, isBookList);
    }

    public static androidx.appcompat.app.AlertDialog accessShowListDialog(LibraryBaseFragment fragment, int titleRes, ListView view,
            androidx.appcompat.app.AlertDialog parent) {
        return fragment.showListDialog(titleRes, view, parent);
    }

    public static void accessRenameShelf(LibraryBaseFragment fragment, int shelfId, String text) {
        fragment.renameShelf(shelfId, text);
    }

    public static void accessRemoveBookFromShelf(LibraryBaseFragment fragment, int section) {
        fragment.removeBookFromShelf(section);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The small density values are stored for subclasses that draw the shelves.
        displayScale = DisplayUtils.getSmallDensity();
        textScale = DisplayUtils.getSmallScaledDensity();

        // When a model is already set at this point, the main top bar is requested and the shelf
        // id plus its smart flag are written to AppSettings as the last opened bookshelf. With no
        // model yet, nothing is posted or stored.
        if (libraryData != null) {
            SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_MAIN, true));

            AppSettings.setLibraryLastBookshelfId(libraryData.getBookShelfId());
            AppSettings.setLibraryLastBookshelfSmart(libraryData.isSmart());
        }
    }

    /**
     * Runs on ReloadRequest and consumes the AppSettings lock flag. When the flag is set and the
     * user is logged in and ready, the secret library is locked if it was open, and the intent's
     * library_lock extra is set to 0. In every branch the flag ends up false and a
     * SyncBookCountTask starts on the user-interface executor. The lock, the lock event and the
     * toast happen only once, because an already locked library skips them.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onLibrarySyncFinishedEvent(LibraryActivity.ReloadRequest event) {
        Intent intent = getLibraryBaseActivity().getIntent();
        if (AppSettings.isLockFlag() && AppSettings.isLoggedInAndGraffitiReady()) {
            if (!LibrarySecretUtils.isLibraryLocked()) {
                LibrarySecretUtils.setLibraryLocked(true);
                // This fragment is registered with the same executor, so its own
                // onSecretLibraryLockedEvent also receives the event posted here.
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
                Toast.makeText(getContext(), StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
            }
            AppSettings.setLockFlag(false);
            intent.putExtra("library_lock", 0);
        } else {
            AppSettings.setLockFlag(false);
        }
        new SyncBookCountTask(this, ExecutorType.UserInterface).execute2();
    }

    /**
     * Subscribes so that the event has a receiver here, but takes no action.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onBookshelfBackgroundChangedEvent(BackgroundChangedEvent event) {
    }

    /**
     * Acts only when a model is set and AppConfig.secretBookshelf is on. A lock event while a
     * locked bookshelf is shown refreshes the left menu and requests the default bookshelf be
     * opened. Any other combination, including an unlock or a lock event on an ordinary shelf,
     * reloads the library data and clears that request.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onSecretLibraryLockedEvent(LibraryActivity.SecretLibraryLockedEvent event) {
        if (libraryData == null) {
            return;
        }

        if (AppConfig.secretBookshelf) {
            if (event.locked && libraryData.getBookShelf().isLockFlag()) {
                // 秘密の本棚解除に伴う左メニュー更新処理
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
                if (libraryData.getBookShelf().isLockFlag()) {
                    AppSettings.setOpenDefaultBookshelf(true);
                }
            } else {
                reloadLibraryData();
                AppSettings.setOpenDefaultBookshelf(false);
            }
        }
    }

    /**
     * Expects a rating from 1 upward; anything lower returns before any change.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onSelectedBooksRatePoint(BookItem item, int rate) {
        // 本評価
        if (rate < 1) {
            return;
        }

        // Ratings are stored doubled, so a rating of 3 is stored as 6. formatVolumeNumber halves
        // positive even values back to 3 for display.
        int converted = rate * 2;

        // The item is updated and the adapter refreshed first, so the new rating is on screen
        // before BookRatingTask is created with the same doubled value.
        item.rateBook(converted, 0);

        refreshBookAdapter();

        // 星評価
        new BookRatingTask(LibraryBaseFragment.this, item, converted).execute();
    }

    // Base class - data / event handlers

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Expansion mode follows the new orientation: 2 in landscape and 0 in portrait. This
        // matches what setupSpeedDialMenu applies when it builds the menu.
        SpeedDialView menuButton = (SpeedDialView) getActivity().findViewById(ViewIds.library_speed_dial_menu);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menuButton.setExpansionMode(2);
        } else {
            menuButton.setExpansionMode(0);
        }
    }

    /**
     * On every resume, the current model is announced again, and a pending lock request may relock
     * the secret library.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reposting DataChangedEvent on each resume gives subscribers the model this fragment
        // shows.
        if (libraryData != null) {
            // change selected shelf
            SharedExecutorHolder.getSharedExecutor().post(new DataChangedEvent(libraryData));
        }

        // Relocking needs three conditions: a pending lock flag, a logged-in and ready user, and
        // an unlocked library. The left menu is refreshed first when a smart or locked bookshelf
        // is shown. While a sync is active, the lock, event, toast and flag clear are all skipped
        // and the flag stays set; onLibrarySyncFinishedEvent then checks it again when a
        // ReloadRequest arrives.
        if (AppSettings.isLockFlag() && AppSettings.isLoggedInAndGraffitiReady() && !LibrarySecretUtils.isLibraryLocked()) {
            if (libraryData != null && (libraryData.isSmart() || libraryData.getBookShelf().isLockFlag())) {
                // 秘密の本棚解除に伴う左メニュー更新処理
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
            }
            // lock the secret bookshelf again
            if (!EbookApplication.getInstance().isSyncActive()) {
                LibrarySecretUtils.setLibraryLocked(true);
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
                Toast.makeText(getContext(), StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
                AppSettings.setLockFlag(false);
            }
        }
    }

    /**
     * Implemented by concrete shelf fragments. scrollToBook calls refreshShelfView after leaving
     * edit mode, and onSelectedBooksRatePoint calls refreshBookAdapter after rating an item.
     */
    public abstract void refreshShelfView();

    public abstract void refreshBookView();

    public abstract void refreshShelfAdapter();

    public abstract void refreshBookAdapter();

    /**
     * setLibraryData and reloadLibraryData both route their callbacks through this method, so the
     * subclass decides what registration triggers.
     */
    public abstract void registerCallback(LibraryDataCallback callback);

    /**
     * Implemented by subclasses; this class never calls it directly.
     */
    public abstract void moveBookToShelf(ShelfController shelf, BookItem mBook);

    /**
     * When the speed dial should be visible, the floating action buttons are shown or hidden based
     * on the external store URL and the member account type. The bottom-sheet speed dial is hidden
     * in both branches. When it should not be visible, all three buttons are hidden.
     */
    public void updateFabVisibility(boolean isSpeedDialVisible) {
        FloatingActionButton fabMain = (FloatingActionButton) getActivity().findViewById(ViewIds.library_fab_main);
        FloatingActionButton fabSub = (FloatingActionButton) getActivity().findViewById(ViewIds.library_fab_sub);
        SpeedDialView menuButton = (SpeedDialView) getLibraryBaseActivity().findViewById(ViewIds.bottomsheet_speed_dial_menu);
        if (isSpeedDialVisible) {
            String externalStoreUrl = NetConfig.externalStoreUrl;
            // With a non-empty store URL, the main button always shows and the sub button shows
            // unless the account type is exactly 1. Without a URL, both buttons show only for
            // account types below 1; for 1 or more, they keep their current visibility.
            if (externalStoreUrl != null && externalStoreUrl.length() != 0) {
                fabMain.show();
                if (AppSettings.getMemberAccountType() != 1) {
                    fabSub.hide();
                    fabSub.show();
                }
            } else if (AppSettings.getMemberAccountType() < 1) {
                fabMain.hide();
                fabMain.show();
                fabSub.hide();
                fabSub.show();
            }
            menuButton.hide();
        } else {
            fabMain.hide();
            fabSub.hide();
            menuButton.hide();
        }
    }

    /**
     * A sorted model first leaves edit mode. Then a new NotFoundToastListener is handed to
     * registerCallback, so whatever registration does in the subclass runs with that listener.
     */
    public void reloadLibraryData() {
        if (libraryData != null && libraryData.isSorted()) {
            exitEditMode();
        }
        registerCallback(new NotFoundToastListener(this));
    }

    public final void showBookEditMenu() {
        // The menu needs exactly one marked book. Zero or several marked books show a
        // library_no_book_selection toast and return without a dialog.
        if (libraryData.countMarkedBooks() != 1) {
            Toast.makeText(getActivity(), StringResourceIds.library_no_book_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        // Move is listed only for plain models, and cover and spine modes only for plain models
        // shown in a BiaxialBookshelfFragment. Thumbnail re-download, discard and delete-file are
        // always listed. menuIds and the names are built in the same order, and both reach
        // BookMenuDialogListener with the isShelf flag.
        boolean isSeries = libraryData.isPlain();
        boolean isShelf = this instanceof BiaxialBookshelfFragment;
        ArrayList<Integer> menuIds = new ArrayList<Integer>();
        if (isSeries) {
            menuIds.add(Integer.valueOf(StringResourceIds.library_edit_book_move));
        }
        if (isSeries && isShelf) {
            menuIds.add(Integer.valueOf(StringResourceIds.library_edit_book_covermode));
        }
        if (isSeries && isShelf) {
            menuIds.add(Integer.valueOf(StringResourceIds.library_edit_book_spinemode));
        }
        menuIds.add(Integer.valueOf(StringResourceIds.library_edit_book_redownload_thumbnail));
        menuIds.add(Integer.valueOf(StringResourceIds.library_edit_book_discard));
        menuIds.add(Integer.valueOf(StringResourceIds.library_edit_book_delete_file));
        ArrayList<String> menuNames = new ArrayList<String>();
        for (Integer menuId : menuIds) {
            menuNames.add(getString(menuId.intValue()));
        }
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_edit_book);
        configuration.putStringArrayList("stringList", menuNames);
        new BaseDialogFragment().showDialog(getFragmentManager(), 1004, configuration, new BookMenuDialogListener(this, menuIds, isShelf));
    }

    public void openStoreForBook(BookItem item) {
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        intent.putExtra("titleId", item.getBook().getBookId());
        intent.putExtra("author", item.getBook().getBookId());
        startActivity(intent);
    }

    /**
     * 棚本と本一覧の棚の情報から、ダイアログに表示するリストを生成する。
     */
    public final List<BookshelfItem> buildMergedBookshelfItems(List<BookshelfItem> bookshelfItems, List<BookshelfItem> bookItems, boolean isBookList) {
        // If either list is null the result is empty. Otherwise the result has two sections:
        // related shelves sorted by id under one header, then the remaining entries of bookItems
        // under a second header.
        List<BookshelfItem> listItems = new ArrayList<BookshelfItem>();

        if (bookshelfItems != null && bookItems != null) {
            int resource_title1;
            int resource_title2;
            // isBookList only picks which pair of header strings is used; the merging logic is the
            // same in both cases.
            if (isBookList) {      //本用
                resource_title1 = StringResourceIds.library_edit_book_related_book_shelf;
                resource_title2 = StringResourceIds.library_edit_book_other_book_shelf;
            } else {          //シリーズ用
                resource_title1 = StringResourceIds.library_edit_book_related_shelf;
                resource_title2 = StringResourceIds.library_edit_book_other_shelf;
            }
            //一致する棚
            BookshelfItem relatedHeader = new BookshelfItem();
            relatedHeader.setName(getResources().getString(resource_title1));
            relatedHeader.setId(-1);
            relatedHeader.setHeader(true);
            // Both headers use id -1 with the header flag set, which the adapter uses to style
            // them and to hide the divider of the row above. Each header is added only when
            // bookshelfItems is non-empty.
            if (bookshelfItems.size() > 0) {
                listItems.add(relatedHeader);
            }

            // Ids are de-duplicated through a HashSet. bookshelfItems is then walked in order, and
            // an item is kept when its id is still among the remaining ids, after which that id is
            // removed. For items with ids 5, 3, 5, the first 5 and the 3 are kept and the second 5
            // is dropped.
            List<Integer> ids = new ArrayList<Integer>();
            for (BookshelfItem bookshelfItem : bookshelfItems) {
                ids.add(Integer.valueOf(bookshelfItem.getId()));
            }
            // 重複削除
            HashSet<Integer> set = new HashSet<Integer>();
            set.addAll(ids);
            List<Integer> listWithoutDup = new ArrayList<Integer>();
            listWithoutDup.addAll(set);
            if (listWithoutDup.size() > 0) {
                for (BookshelfItem bookshelfItem : bookshelfItems) {
                    for (int i = 0; i < listWithoutDup.size(); i++) {
                        if (listWithoutDup.get(i).intValue() == bookshelfItem.getId()) {
                            listItems.add(bookshelfItem);
                            listWithoutDup.remove(i);
                        }
                    }
                }
            }

            // The related header, with id -1, is in the list being sorted, so it stays ahead of
            // any item whose id is larger.
            Collections.sort(listItems, new BookshelfIdComparator());

            //他の棚
            for (BookshelfItem bookshelfItem : bookshelfItems) {
                // Entries of bookItems whose id matches a related shelf are removed from that same
                // list in place, so the caller's list is changed. What is left becomes the second
                // section.
                for (int i = 0; i < bookItems.size(); i++) {
                    if (bookshelfItem.getId() == bookItems.get(i).getId()) {
                        bookItems.remove(i);
                    }
                }
            }

            BookshelfItem othersHeader = new BookshelfItem();
            othersHeader.setName(getResources().getString(resource_title2));
            othersHeader.setId(-1);
            othersHeader.setHeader(true);
            // This header is also conditioned on bookshelfItems, so with no related shelves the
            // result is bookItems alone, without any header row.
            if (bookshelfItems.size() > 0) {
                listItems.add(othersHeader);
            }
            listItems.addAll(bookItems);
        }
        return listItems;
    }

    public final List<BookshelfItem> buildBookItems(List<BookShelfModel> scannedShelves) {
        // Each model becomes an item with its bookshelf's name and the model's bookshelf id. A
        // null list gives an empty result.
        List<BookshelfItem> items = new ArrayList<BookshelfItem>();
        if (scannedShelves != null) {
            for (BookShelfModel shelf : scannedShelves) {
                BookshelfItem item = new BookshelfItem();
                item.setName(shelf.getBookShelf().getName());
                item.setId(shelf.getBookShelfId());

                items.add(item);
            }
        }

        return items;
    }

    /**
     * シリーズを含む棚本を、棚IDと棚名の情報でListにして返す。
     *
     * @param bmsBookshelves
     * @return
     */
    public final List<BookshelfItem> buildBookshelfItems(List<BmsBookshelf> bmsBookshelves) {

        List<BookshelfItem> items = new ArrayList<BookshelfItem>();
        if (bmsBookshelves != null) {
            for (BmsBookshelf bmsBookshelf : bmsBookshelves) {
                BookshelfItem item = new BookshelfItem();
                // Bookshelves whose include-series value is 0 or less are skipped. A null list
                // gives an empty result.
                if (bmsBookshelf.getIsIncludeSeries() > 0) {
                    item.setName(bmsBookshelf.getBookshelfName());
                    item.setId(bmsBookshelf.getBookshelfId());

                    items.add(item);
                }
            }
        }
        return items;
    }

    public final List<BookshelfItem> buildBmsShelfItems(List<BmsShelf> bmsShelves) {
        List<BookshelfItem> items = new ArrayList<BookshelfItem>();
        if (bmsShelves != null) {
            for (BmsShelf bmsShelf : bmsShelves) {
                BookshelfItem item = new BookshelfItem();
                // Like buildBookshelfItems but at shelf level: shelves whose include-series value
                // is 0 or less are skipped, and a null list gives an empty result.
                if (bmsShelf.getIsIncludeSeries() > 0) {
                    item.setName(bmsShelf.getShelfName());
                    item.setId(bmsShelf.getShelfId());

                    items.add(item);
                }
            }
        }
        return items;
    }

    public final List<BookshelfItem> buildShelfItems(Shelf[] scannedShelves) {
        // Unlike the Bms variants, every shelf in the array is kept, using its name and shelf id.
        // A null array gives an empty list.
        List<BookshelfItem> items = new ArrayList<BookshelfItem>();
        if (scannedShelves != null) {
            for (Shelf shelf : scannedShelves) {
                BookshelfItem item = new BookshelfItem();
                item.setName(shelf.getName());
                item.setId(shelf.getShelfId());

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Row model for the shelf picker dialog. Headers use id -1 with isHeader true, and real
     * shelves carry their id and name.
     */
    public static class BookshelfItem {
        public String name;
        public int id;
        public boolean isHeader = false;

        /**
         * Static helper that reads isHeader. The adapter calls it to choose between header and
         * shelf styling.
         */
        public static boolean isHeaderItem(BookshelfItem bookshelfItem) {
            return bookshelfItem.isHeader;
        }

        public String getName2() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setHeader(boolean isHeader) {
            this.isHeader = isHeader;
        }
    }

    /**
     * Orders items by ascending id. It sorts the related-shelf section in
     * buildMergedBookshelfItems.
     */
    public class BookshelfIdComparator implements Comparator<BookshelfItem> {

        @Override
        public int compare(BookshelfItem o1, BookshelfItem o2) {
            return o1.getId() < o2.getId() ? -1 : 1;
        }

    }

    /**
     * Adapter for the shelf picker that inflates one row layout for both headers and shelves.
     * getView looks one item ahead to decide whether the current row draws its divider.
     */
    public class BookshelfListAdapter extends ArrayAdapter<BookshelfItem> {
        public LayoutInflater inflater;
        public Context context;

        public BookshelfListAdapter(Context context, int textViewResourceId,
                                    List<BookshelfItem> objects) {
            super(context, textViewResourceId, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The next item is null on the last row; it decides below whether this row's divider
            // is shown.
            BookshelfItem item = getItem(position);
            BookshelfItem nextItem = null;
            if (position < getCount() - 1) {
                nextItem = getItem(position + 1);
            }

            // Recycled rows keep their previous styling. Both branches below therefore set the
            // text colour, background, gravity and divider visibility, so nothing carries over
            // from an earlier row.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.library_dialog_sort_shelf_book_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(ViewIds.sort_dialog_list_item);
            textView.setText(item.getName2());

            View divider = convertView.findViewById(ViewIds.dialog_bottom_divider);
            // Headers are gray and centered, with a background that follows night mode and no
            // divider. Shelf rows use the list-item background, left alignment and night-mode text
            // colour.
            if (BookshelfItem.isHeaderItem(item)) {
                textView.setTextColor(Color.GRAY);
                if (DisplayUtils.isNightMode(context)) {
                    textView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.background_secondary));
                } else {
                    textView.setBackgroundColor(Color.WHITE);
                }
                textView.setGravity(Gravity.CENTER);
                divider.setVisibility(View.GONE);

            } else {
                textView.setBackgroundResource(DrawableIds.library_dialog_list_item);
                textView.setGravity(Gravity.LEFT);
                if (DisplayUtils.isNightMode(context)) {
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                divider.setVisibility(View.VISIBLE);

                // A shelf row hides its divider when it is the last row or when the next row is a
                // header with id -1. This avoids a line directly above a section title.
                if (nextItem == null || nextItem.getId() == -1) {
                    divider.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    // Base class - context menu handlers
    public void showMoveToShelfDialog(int seriesId, boolean isBookList) {

        // Builds the shelf picker for moving books. Candidate shelves come from the activity's
        // book target, leaving out locked bookshelves while the secret library is locked.
        // bookIdList and isAllSameTitleId are gathered along the way and passed, together with the
        // shown dialog, to ShelfPickItemClickListener.
        NativeMethod4Library nativeMethodLibrary = NativeMethod4Library.instance;
        List<Integer> bookIdList = new ArrayList<Integer>();
        List<Integer> shelfIds = new ArrayList<Integer>();
        List<BookShelfModel> scannedShelves;
        //秘密の本棚がロック時は秘密の本棚を除いて表示する
        if (LibrarySecretUtils.isLibraryLocked()) {
            scannedShelves = filterUnlocked(getLibraryBaseActivity().getBookTarget().getAllBookShelves());
        } else {
            scannedShelves = getLibraryBaseActivity().getBookTarget().getAllBookShelves();
        }

        boolean isAllSameTitleId;
        List<BookshelfItem> bookItems;
        //本一覧表示の場合
        if (isBookList) {
            // In book-list mode the model's books are scanned. Each book id is collected, every
            // bookshelf holding it is gathered, and isAllSameTitleId stays true only if every book
            // has the same title id as the first one.
            List<BmsBookshelf> bmsBookshelves = new ArrayList<BmsBookshelf>();
            String titleId = null;
            isAllSameTitleId = true;
            for (BookItem bookItem : libraryData.getBookList()) {
                // The first book's title id becomes the reference value; later books are compared
                // against it.
                if (titleId == null) {
                    titleId = NativeMethod4Common.instance.getTitleId(bookItem.getBook().getBookId(), null);
                }
                bookIdList.add(Integer.valueOf(bookItem.getBook().getBookId()));

                BmsBookshelf[] bmsBookshelfArray = (BmsBookshelf[]) nativeMethodLibrary.getBmsBookshelfArray(bookItem.getBook().getBookId(), null);
                for (int i = 0; i < bmsBookshelfArray.length; i++) {
                    bmsBookshelves.add(bmsBookshelfArray[i]);
                }
                if (!titleId.equals(NativeMethod4Common.instance.getTitleId(bookItem.getBook().getBookId(), null))) {
                    isAllSameTitleId = false;
                }
            }
            // Bookshelves are de-duplicated through a HashSet, so BmsBookshelf equality decides
            // which entries count as the same bookshelf.
            HashSet<BmsBookshelf> set = new HashSet<BmsBookshelf>();
            set.addAll(bmsBookshelves);
            List<BmsBookshelf> listWithoutDup = new ArrayList<BmsBookshelf>();
            listWithoutDup.addAll(set);
            //配置されているbookshelf
            if (bookIdList.size() >= 1 && isAllSameTitleId) {
                bookItems = buildMergedBookshelfItems(buildBookshelfItems(listWithoutDup), buildBookItems(scannedShelves), true);
            } else {
                bookItems = buildBookItems(scannedShelves);
            }
        } else {
            // In series mode, the book ids come from the series' books and the bookshelves from
            // the series id. The merged two-section list is always built, and isAllSameTitleId is
            // set to true.
            List<BmsBookshelf> bmsBookshelves = new ArrayList<BmsBookshelf>();
            Book[] books = (Book[]) nativeMethodLibrary.getBookArrayOfSeries(seriesId, null);
            for (Book book : books) {
                bookIdList.add(Integer.valueOf(book.getBookId()));
            }
            BmsBookshelf[] bmsBookshelfArray = (BmsBookshelf[]) nativeMethodLibrary.getBmsBookshelfArray(seriesId, null);
            for (BmsBookshelf bookshelf : bmsBookshelfArray) {
                bmsBookshelves.add(bookshelf);
            }

            bookItems = buildMergedBookshelfItems(buildBookshelfItems(bmsBookshelves), buildBookItems(scannedShelves), true);
            isAllSameTitleId = true;
        }

        // The resource id 0 is never used for rows, because BookshelfListAdapter overrides getView
        // and inflates its own layout.
        BookshelfListAdapter bookshelfListAdapter = new BookshelfListAdapter(getActivity(), 0, bookItems);
        ListView listView = new ListView(getActivity());
        // The ListView divider is removed because each row draws its own bottom divider, which
        // getView hides above headers.
        listView.setDivider(null);
        listView.setAdapter(bookshelfListAdapter);

        // The dialog is created and shown before the click listener is attached, because the
        // listener needs the dialog instance.
        androidx.appcompat.app.AlertDialog dialog = showListDialog(isBookList ? StringResourceIds.library_edit_book_move_bookshelf : StringResourceIds.library_add_series_select_exist_bookshelf, listView, null);
        listView.setOnItemClickListener(new ShelfPickItemClickListener(this, isBookList, bookIdList, nativeMethodLibrary, seriesId, isAllSameTitleId, dialog));
    }

    //シリーズ本を含む棚を作成するダイアログを表示
    public void showAddSeriesShelfDialog(int seriesId) {
        // Returns without a dialog when the activity has no bookshelves, since the new shelf would
        // have nothing to belong to.
        List<BookShelfModel> shelves = getLibraryBaseActivity().getBookTarget().getBookShelfList();
        if (shelves.size() == 0) {
            return;
        }
        String name = NativeMethod4Library.instance.createSeriesShelfName(seriesId, null);

        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_add_series_shelf);
        configuration.putInt("messageId", StringResourceIds.library_shelfname_message);
        // The suggested name is shortened so it fits maxLength 32. Names longer than 32 characters
        // keep their first 31 characters plus an ellipsis; a 40-character series name becomes 31
        // characters and the ellipsis, 32 in total.
        configuration.putString("text", name.length() > 32 ? name.substring(0, 31) + "\u2026" : name);
        configuration.putInt("hint", StringResourceIds.library_shelfname_message);
        configuration.putInt("maxLength", 32);
        new BaseDialogFragment().showDialog(getFragmentManager(), 1003, configuration,
                new NewSeriesDialogListener(this, shelves, seriesId));

    }

    /**
     * Returns a new list of the models whose bookshelf lock flag is off, in their original order.
     * The list passed in is left unchanged.
     */
    public final List<BookShelfModel> filterUnlocked(List<BookShelfModel> shelves) {
        List<BookShelfModel> displayBookShelfModelList = new ArrayList<BookShelfModel>();
        for (BookShelfModel bookShelfModel : shelves) {
            if (!bookShelfModel.getBookShelf().isLockFlag()) {
                displayBookShelfModelList.add(bookShelfModel);
            }
        }
        return displayBookShelfModelList;
    }

    /**
     * Builds and shows a list dialog themed with AppTheme_Dialog_List around the given ListView.
     * Cancel is handled by DismissDialogListener with the parent passed along, and a Back button
     * using CancelDialogListener is added only when a parent dialog is given. The shown dialog is
     * returned so callers can close it later.
     */
    public final androidx.appcompat.app.AlertDialog showListDialog(int titleRes, ListView view, androidx.appcompat.app.AlertDialog parent) {
        ContextThemeWrapper dialogContext = new ContextThemeWrapper(getActivity(),
                AppThemes.AppTheme_Dialog_List);
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(dialogContext);

        // set list
        alertDialogBuilder.setTitle(titleRes);
        alertDialogBuilder.setNegativeButton(StringResourceIds.cancel, new DismissDialogListener(this, parent));
        alertDialogBuilder.setView(view);

        if (parent != null) {
            alertDialogBuilder.setPositiveButton(StringResourceIds.back, new CancelDialogListener(this));
        }

        // create alert dialog
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        return alertDialog;
    }

    /**
     * Opens the create-shelf dialog with a new NameInputListener as the result handler.
     */
    public final void reloadShelves() {
        showCreateShelfDialog(new NameInputListener(this));
    }

    /**
     * Acts only in shelf edit mode, where closed is true; in any other mode it returns without
     * changes.
     */
    public final void moveShelves(int bookShelfId, int toIndex) {
        if (!libraryData.closed) {
            return;
        }
        // The sorted sections are reordered toward toIndex. The listener is told only when
        // ShelfController.moveShelves reports a change, but the state reset and data reload run
        // either way once the mode check has passed.
        List<ShelfController> sections = libraryData.getSortedSections();
        if (ShelfController.moveShelves(sections, bookShelfId, toIndex)) {
            if (listener != null) {
                listener.onShelfsMoved(sections, toIndex);
            }
        }
        refreshLibraryState();
        reloadLibraryData();
    }

    /**
     * The model's filtered books are repositioned. A reload and the listener notification happen
     * only when updateBookPositions reports a change, while refreshLibraryState runs in every
     * case.
     */
    public void moveBooksToShelf(int bookShelfId, int shelfId, int insertId) {
        List<BookItem> books = libraryData.getFilteredBooks();
        if (BookItem.updateBookPositions(books, bookShelfId, shelfId, insertId)) {
            reloadLibraryData();
            if (listener != null) {
                listener.onBooksMoved(books, bookShelfId, shelfId);
            }
        }
        refreshLibraryState();
    }

    /**
     * addSection receives the new text with the shelf id. A null result skips the listener call,
     * and no state reset or reload follows here.
     */
    public final void renameShelf(int shelfId, String text) {
        ShelfController renamed = libraryData.addSection(text, shelfId);
        if (renamed != null) {
            if (listener != null) {
                listener.onShelfMoved(renamed, shelfId);
            }
        }
    }

    /**
     * Like moveShelves, it acts only in shelf edit mode. After that check it always finishes with
     * a state reset and a data reload, whether or not sortShelves reported a change.
     */
    public final void removeBookFromShelf(int section) {
        if (!libraryData.closed) {
            return;
        }
        List<ShelfController> sections = libraryData.getSortedSections();
        if (ShelfController.sortShelves(sections, section)) {
            if (listener != null) {
                listener.onShelfsDeleted(sections);
            }
        }
        refreshLibraryState();
        reloadLibraryData();
    }

    /**
     * Views that are not yet laid out are skipped, because a bitmap cannot be created with a zero
     * width or height.
     */
    public void captureThumbnail(View table) {
        if (table.getWidth() == 0 || table.getHeight() == 0) {
            return;
        }
        // create bitmap
        Bitmap capture;
        // From Android P onward, the view is drawn into a new ARGB_8888 bitmap over its background
        // drawable, or over a fixed opaque fill when it has none. Earlier versions read the view's
        // drawing cache instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            capture = Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas_c = new Canvas(capture);
            Drawable background = table.getBackground();
            if (background != null) {
                background.draw(canvas_c);
            } else {
                canvas_c.drawColor(0xFFC4C4C4);
            }
            table.draw(canvas_c);
        } else {
            table.setDrawingCacheEnabled(true);
            capture = table.getDrawingCache();
        }
        // The capture is cropped from the top-left corner to a square whose side is the shorter
        // edge; a 1080x1920 view yields a 1080x1080 bitmap. The square is handed to BitmapSaveTask
        // on the capture executor together with the current model.
        if (capture != null && !capture.isRecycled()
                && capture.getWidth() > 0 && capture.getHeight() > 0) {
            // trim size
            int captureSize = Math.min(capture.getWidth(), capture.getHeight());
            Bitmap trim = Bitmap.createBitmap(capture, 0, 0, captureSize, captureSize);

            new BitmapSaveTask(this, ExecutorType.Capture, trim, libraryData).execute2();
        }
        // On older versions the drawing cache enabled above is switched off again after the
        // cropped bitmap has been made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            table.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Rebuilds the menu for the active mode: book edit when reloading is set, and shelf edit when
     * closed is set. Outside edit mode the existing menu is left untouched.
     */
    public void refreshSpeedDialMenu() {
        if (libraryData.reloading) {
            setupSpeedDialMenu(0);
        } else if (libraryData.closed) {
            setupSpeedDialMenu(1);
        }
    }

    // mode 0: book edit menu, mode 1: shelf edit menu
    public final void setupSpeedDialMenu(int mode) {
        // スクリーンの向き
        boolean isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Colours are resolved once per build and shared by all items. Enabled items use the
        // main_weak tint, the gray4 background and the gray4 label colour. Dimmed items use the
        // graya tint, the gray8 background and the graya label. Every label sits on the grayc
        // background.
        int bottom_bar_main = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.main_weak);
        int bottom_bar_board = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.graya);
        int board = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.grayc);
        int gray = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.gray4);
        int fabbackcolor = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.graya);
        int fabborder = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.gray4);
        int fabfont = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.gray8);
        SpeedDialView menuButton = (SpeedDialView) getActivity().findViewById(ViewIds.library_speed_dial_menu);
        // Existing items are cleared first, so repeated calls such as those from
        // refreshSpeedDialMenu rebuild the menu instead of appending duplicate actions.
        menuButton.clearActionItems();
        int landscapeMode;
        // Any mode other than 0 ends with landscape expansion 2, but items and a selection
        // listener are added only for mode 1. Any other non-zero mode leaves an empty menu.
        if (mode != 0) {
            if (mode == 1) {
                // 棚編集
                int selectedShelfCount = libraryData.countSortedSections();
                reservedCount = 0;

                // The ids 7 down to 0 given to these builders are the values the selection
                // listener below switches on. Changing an item's id requires changing its case as
                // well.
                com.leinardi.android.speeddial.SpeedDialActionItem.Builder download = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(7, DrawableIds.edit_shelf_download);
                download.setFabImageTintColor(bottom_bar_main);
                download.setFabBackgroundColor(fabborder);
                download.setLabel(StringResourceIds.library_edit_shelf_download);
                download.setLabelColor(gray);
                download.setLabelBackgroundColor(board);
                menuButton.addActionItem(download.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder discard = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(6, DrawableIds.discard);
                discard.setFabImageTintColor(bottom_bar_main);
                discard.setFabBackgroundColor(fabborder);
                discard.setLabel(StringResourceIds.library_edit_shelf_discard);
                discard.setLabelColor(gray);
                discard.setLabelBackgroundColor(board);
                menuButton.addActionItem(discard.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder rename = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(5, DrawableIds.edit_shelf_rename);
                // Rename, and create below, are drawn enabled only when exactly one section is
                // selected; their handlers apply the same one-selection rule.
                rename.setFabImageTintColor(selectedShelfCount == 1 ? bottom_bar_main : bottom_bar_board);
                rename.setFabBackgroundColor(selectedShelfCount == 1 ? fabborder : fabfont);
                rename.setLabel(StringResourceIds.library_edit_shelf_name);
                rename.setLabelColor(selectedShelfCount == 1 ? gray : fabbackcolor);
                rename.setLabelBackgroundColor(board);
                menuButton.addActionItem(rename.create());

                // 新しい棚を作る
                com.leinardi.android.speeddial.SpeedDialActionItem.Builder add = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(4, DrawableIds.add);
                add.setFabImageTintColor(selectedShelfCount == 1 ? bottom_bar_main : bottom_bar_board);
                add.setFabBackgroundColor(selectedShelfCount == 1 ? fabborder : fabfont);
                add.setLabel(StringResourceIds.library_edit_shelf_create);
                add.setLabelColor(selectedShelfCount == 1 ? gray : fabbackcolor);
                add.setLabelBackgroundColor(board);
                menuButton.addActionItem(add.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder moveBottom = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(3, DrawableIds.edit_shelf_move_bottom);
                moveBottom.setFabImageTintColor(bottom_bar_main);
                moveBottom.setFabBackgroundColor(fabborder);
                moveBottom.setLabel(StringResourceIds.library_edit_shelf_move_bottom);
                moveBottom.setLabelColor(gray);
                moveBottom.setLabelBackgroundColor(board);
                menuButton.addActionItem(moveBottom.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder moveTop = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(2, DrawableIds.edit_shelf_move_top);
                moveTop.setFabImageTintColor(bottom_bar_main);
                moveTop.setFabBackgroundColor(fabborder);
                moveTop.setLabel(StringResourceIds.library_edit_shelf_move_top);
                moveTop.setLabelColor(gray);
                moveTop.setLabelBackgroundColor(board);
                menuButton.addActionItem(moveTop.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder move = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(1, DrawableIds.edit_shelf_move);
                move.setFabImageTintColor(bottom_bar_main);
                move.setFabBackgroundColor(fabborder);
                move.setLabel(StringResourceIds.library_edit_shelf_move);
                move.setLabelColor(gray);
                move.setLabelBackgroundColor(board);
                menuButton.addActionItem(move.create());

                // The sort item, id 0, is added only when AppConfig.sectionEditable is on, so case
                // 0 can be reached only in that configuration.
                if (AppConfig.sectionEditable) {
                    com.leinardi.android.speeddial.SpeedDialActionItem.Builder sort = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(0, DrawableIds.edit_shelf_sort);
                    sort.setFabImageTintColor(bottom_bar_main);
                    sort.setFabBackgroundColor(fabborder);
                    sort.setLabel(StringResourceIds.library_edit_shelf_move_sort);
                    sort.setLabelColor(gray);
                    sort.setLabelBackgroundColor(board);
                    menuButton.addActionItem(sort.create());
                }

                // The unsorted sections are read again at every tap. Only the move action uses
                // them, passing them to ShelfItemListener.
                menuButton.setOnActionSelectedListener(speedDialActionItem -> {
                    List<ShelfController> shelves = libraryData.getUnsortedSections();
                    switch (speedDialActionItem.getId()) {
                        case 0:
                            // Sort opens MessageDialogFragment with no configuration and
                            // SortOrderDialogListener handling the answer.
                            new MessageDialogFragment().showDialog(getFragmentManager(), 9, null, new SortOrderDialogListener(this));
                            break;
                        case 1: {
                            // The move action stops and returns false when the activity is gone or
                            // has no bookshelves, so no dialog is shown.
                            if (getLibraryBaseActivity() == null) {
                                return false;
                            }
                            List<BookShelfModel> scannedShelves = getLibraryBaseActivity().getBookTarget().getBookShelfList();
                            if (scannedShelves.size() == 0) {
                                return false;
                            }

                            List<String> shelfNames = new ArrayList<String>();

                            // Names are listed in the same order as scannedShelves, which
                            // ShelfItemListener receives together with the unsorted sections, so a
                            // chosen position lines up with a model.
                            for (int i = 0; i < scannedShelves.size(); i++) {
                                shelfNames.add(scannedShelves.get(i).getBookShelf().getName());
                            }

                            Bundle configuration = new Bundle();
                            configuration.putInt("titleId", StringResourceIds.library_edit_shelf_move_bookshelf);
                            configuration.putStringArray("stringArray",
                                    shelfNames.toArray(new String[shelfNames.size()]));
                            new BaseDialogFragment().showDialog(getFragmentManager(), 1004, configuration,
                                    new ShelfItemListener(this, scannedShelves, shelves));
                            break;
                        }
                        case 2:
                            // Move to top passes index 0, and move to bottom passes the section
                            // count, one past the last index. For example, with 4 sections the
                            // target is 4.
                            moveShelves(libraryData.getBookShelfId(), 0);
                            break;
                        case 3:
                            moveShelves(libraryData.getBookShelfId(), libraryData.getSectionsReadOnly().size());
                            break;
                        case 4:
                            // Creating a shelf requires exactly one selected section. With any
                            // other count a library_edit_only_one toast is shown instead of the
                            // dialog.
                            if (libraryData.countSortedSections() == 1) {
                                showCreateShelfDialog(new RenameDialogResultListener(this));
                                break;
                            }
                            Toast.makeText(getActivity(), StringResourceIds.library_edit_only_one, Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            // Rename follows the same one-selection rule and edits the first and
                            // only sorted section.
                            if (libraryData.countSortedSections() == 1) {
                                showRenameShelfDialog(libraryData.getSortedSections().get(0));
                                break;
                            }
                            Toast.makeText(getActivity(), StringResourceIds.library_edit_only_one, Toast.LENGTH_SHORT).show();
                            break;
                        case 6: {
                            // Each selected shelf holding at least one reservation book adds one
                            // to reservedCount, counted through the native reservation query per
                            // shelf id.
                            List<ShelfController> targets = libraryData.getSortedSections();
                            for (int i = 0; i < targets.size(); i++) {
                                ShelfController target = targets.get(i);
                                if (((Book[]) NativeMethod4Library.instance.getReservationBookArrayForShelf(target.getShelf().getShelfId(), null)).length > 0) {
                                    reservedCount++;
                                }
                            }
                            // hasBooks becomes true as soon as any selected shelf reports a
                            // positive book count, and it picks which confirmation text is used.
                            boolean hasBooks = false;
                            for (int i = 0; i < targets.size(); i++) {
                                if (targets.get(i).getShelf().getBookCount() > 0) {
                                    hasBooks = true;
                                    break;
                                }
                            }
                            // With no reservations, a BaseDialogFragment shows the plain
                            // confirmation. Otherwise MessageDialogFragment receives the black and
                            // red texts under the static keys, with the red text starting on a new
                            // line and the neutral button turned off. Both paths use
                            // DeleteShelfDialogListener.
                            if (reservedCount == 0) {
                                Bundle configuration = new Bundle();
                                configuration.putInt("titleId", StringResourceIds.library_edit_shelf_discard);
                                configuration.putInt("messageId", hasBooks ? StringResourceIds.library_delete_shelf_confirm : StringResourceIds.library_delete_shelf_nobook_confirm);
                                new BaseDialogFragment().showDialog(getFragmentManager(), 1001, configuration, new DeleteShelfDialogListener(this));
                            } else {
                                Bundle configuration = new Bundle();
                                String messageBlack = getString(StringResourceIds.library_delete_shelf_confirm);
                                String messageRed = "\n" + getString(StringResourceIds.library_preorder_dialog_delete_maessage1);
                                configuration.putInt("titleId", StringResourceIds.library_edit_shelf_discard);
                                configuration.putString(keyMessageBlack, messageBlack);
                                configuration.putString(keyMessageRed, messageRed);
                                configuration.putBoolean("neutralButton", false);
                                new MessageDialogFragment().showDialog(getFragmentManager(), 11, configuration, new DeleteShelfDialogListener(this));
                            }
                            break;
                        }
                        case 7: {
                            // The shelf download action only shows a multiple-download warning;
                            // SyncAllBooksDialogListener handles the answer.
                            Bundle configuration = new Bundle();
                            configuration.putInt("titleId", StringResourceIds.app_fullname);
                            configuration.putInt("messageId", StringResourceIds.warning_multiple_download);
                            configuration.putInt("positiveId", StringResourceIds.library_download_start);
                            configuration.putInt("negativeId", StringResourceIds.cancel);
                            new BaseDialogFragment().showDialog(getFragmentManager(), 1001, configuration,
                                    new SyncAllBooksDialogListener(this));
                            break;
                        }
                        default:
                            break;
                    }

                    return true;
                });
            }
            landscapeMode = 2;
        } else {
            // 本編集
            boolean isSeries = libraryData.isPlain();
            // Book edit always offers download, delete-file, discard and cover reload. Plain
            // models also get collect, spine, cover and move. Spine and cover change selection
            // only in a BiaxialBookshelfFragment.
            boolean isShelf = this instanceof BiaxialBookshelfFragment;

            com.leinardi.android.speeddial.SpeedDialActionItem.Builder download_book = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(7, DrawableIds.edit_book_download);
            download_book.setFabImageTintColor(bottom_bar_main);
            download_book.setFabBackgroundColor(fabborder);
            download_book.setLabel(StringResourceIds.library_edit_book_download);
            download_book.setLabelColor(gray);
            download_book.setLabelBackgroundColor(board);
            menuButton.addActionItem(download_book.create());

            com.leinardi.android.speeddial.SpeedDialActionItem.Builder delete_file = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(6, DrawableIds.edit_book_textdelete);
            delete_file.setFabImageTintColor(bottom_bar_main);
            delete_file.setFabBackgroundColor(fabborder);
            delete_file.setLabel(StringResourceIds.library_edit_book_delete_file);
            delete_file.setLabelColor(gray);
            delete_file.setLabelBackgroundColor(board);
            menuButton.addActionItem(delete_file.create());

            com.leinardi.android.speeddial.SpeedDialActionItem.Builder delete = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(5, DrawableIds.discard);
            delete.setFabImageTintColor(bottom_bar_main);
            delete.setFabBackgroundColor(fabborder);
            delete.setLabel(StringResourceIds.library_edit_book_discard);
            delete.setLabelColor(gray);
            delete.setLabelBackgroundColor(board);
            menuButton.addActionItem(delete.create());

            com.leinardi.android.speeddial.SpeedDialActionItem.Builder reload = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(4, DrawableIds.edit_book_reload_cover);
            reload.setFabImageTintColor(bottom_bar_main);
            reload.setFabBackgroundColor(fabborder);
            reload.setLabel(StringResourceIds.library_edit_book_redownload_thumbnail);
            reload.setLabelColor(gray);
            reload.setLabelBackgroundColor(board);
            menuButton.addActionItem(reload.create());

            // Ids 0 to 3 exist only for plain models, so their cases below can be reached only
            // when these items were added.
            if (isSeries) {
                com.leinardi.android.speeddial.SpeedDialActionItem.Builder addGroup = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(3, DrawableIds.edit_book_create_shelf);
                addGroup.setFabImageTintColor(bottom_bar_main);
                addGroup.setFabBackgroundColor(fabborder);
                addGroup.setLabel(StringResourceIds.library_edit_book_collect);
                addGroup.setLabelColor(gray);
                addGroup.setLabelBackgroundColor(board);
                menuButton.addActionItem(addGroup.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder detail = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(2, DrawableIds.edit_book_spinemode);
                // Spine and cover mode are drawn dimmed outside BiaxialBookshelfFragment, and cases 1
                // and 2 do nothing there.
                detail.setFabImageTintColor(isShelf ? bottom_bar_main : bottom_bar_board);
                detail.setFabBackgroundColor(isShelf ? fabborder : fabfont);
                detail.setLabel(StringResourceIds.library_edit_book_spinemode);
                detail.setLabelColor(isShelf ? gray : fabbackcolor);
                detail.setLabelBackgroundColor(board);
                menuButton.addActionItem(detail.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder select = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(1, DrawableIds.edit_book_covermode);
                select.setFabImageTintColor(isShelf ? bottom_bar_main : bottom_bar_board);
                select.setFabBackgroundColor(isShelf ? fabborder : fabfont);
                select.setLabel(StringResourceIds.library_edit_book_covermode);
                select.setLabelColor(isShelf ? gray : fabbackcolor);
                select.setLabelBackgroundColor(board);
                menuButton.addActionItem(select.create());

                com.leinardi.android.speeddial.SpeedDialActionItem.Builder deselect = new com.leinardi.android.speeddial.SpeedDialActionItem.Builder(0, DrawableIds.edit_book_move);
                deselect.setFabImageTintColor(bottom_bar_main);
                deselect.setFabBackgroundColor(fabborder);
                deselect.setLabel(StringResourceIds.library_edit_book_move);
                deselect.setLabelColor(gray);
                deselect.setLabelBackgroundColor(board);
                menuButton.addActionItem(deselect.create());
            }
            // Book edit uses the same landscape expansion mode 2 as shelf edit.
            landscapeMode = 2;

            // Every branch of this listener returns true, including the single-book download,
            // which leaves edit mode before returning.
            menuButton.setOnActionSelectedListener(speedDialActionItem -> {
                switch (speedDialActionItem.getId()) {
                    case 0:
                        // Move opens the shelf picker in book-list mode. The seriesId of 0 is not
                        // used to build that list and is only passed on to the click listener.
                        showMoveToShelfDialog(0, true);
                        break;
                    case 1:
                        // In a BiaxialBookshelfFragment, cover mode clears the back-cover flag on
                        // every book in the model's list, and spine mode sets it, both through
                        // setAllSelected.
                        if (isShelf) {
                            setAllSelected(false);
                        }
                        break;
                    case 2:
                        if (isShelf) {
                            setAllSelected(true);
                        }
                        break;
                    case 3:
                        reloadShelves();
                        break;
                    case 4:
                        // Cover reload passes the model's book list to downloadBooks, which leaves
                        // edit mode when it finishes.
                        downloadBooks(libraryData.getBookList());
                        break;
                    case 5:
                        // Discard and delete-file share deleteSelectedBooks, which differs only by
                        // the deleteFiles flag.
                        deleteSelectedBooks(false);
                        break;
                    case 6:
                        deleteSelectedBooks(true);
                        break;
                    case 7: {
                        // A single book starts downloading at once and edit mode is left. Any
                        // other count, including zero, goes through the multiple-download
                        // confirmation handled by SyncBooksDialogListener.
                        List<BookItem> tempList = libraryData.getBookList();
                        if (tempList.size() == 1) {
                            startDownload(tempList.get(0));
                            exitEditMode();
                            return true;
                        }

                        Bundle configuration = new Bundle();
                        configuration.putInt("titleId", StringResourceIds.app_fullname);
                        configuration.putInt("messageId", StringResourceIds.warning_multiple_download);
                        configuration.putInt("positiveId", StringResourceIds.library_download_start);
                        configuration.putInt("negativeId", StringResourceIds.cancel);
                        new BaseDialogFragment().showDialog(getFragmentManager(), 1001, configuration,
                                new SyncBooksDialogListener(this));
                        break;
                    }
                    default:
                        break;
                }

                return true;
            });
        }

        // レイアウト調整
        menuButton.setExpansionMode(isLandscape ? landscapeMode : 0);
        // The overlay layout is attached on every rebuild, and the expansion mode above uses 0
        // whenever the screen is not in landscape.
        menuButton.setOverlayLayout((SpeedDialOverlayLayout) getActivity().findViewById(ViewIds.library_overlay));
    }

    /**
     * Downloaded items are left alone. An item already downloading is cancelled instead, with a
     * toast, so calling this twice on the same item turns its download off again. Otherwise a
     * RedownloadTask starts on the user-interface executor.
     */
    public void startDownload(BookItem item) {
        if (item.isDownloaded()) {
            return;
        }
        if (item.isDownloading()) {
            cancelOrStopDownload(item, false);
            return;
        }
        new RedownloadTask(this, ExecutorType.UserInterface, item, getActivity()).execute2();
    }

    /**
     * The app state cancels the transfer by book id in both cases. stop marks the item stopped
     * without a message, while a plain cancel marks it cancelled and shows a toast.
     */
    public void cancelOrStopDownload(BookItem item, boolean stop) {
        EbookApplication.getAppState().cancelDownload(item.getBook().getBookId());
        if (stop) {
            item.setDownloadStatus(DownloadStatus.DL_STATUS_STOP);
        } else {
            item.setDownloadStatus(DownloadStatus.DL_STATUS_CANCEL);
            Toast.makeText(getActivity(), StringResourceIds.library_download_cancel_message, Toast.LENGTH_SHORT).show();
        }
    }

    //購入・DL可能
    public boolean isDownloadable(int bookId) {
        // Only the first download URL is examined. It counts when it starts with http, which also
        // covers https, or with db:/ or read-. A missing attribute or an empty URL array gives
        // false.
        BookAttribute attribute = (BookAttribute) NativeMethod4Common.instance.getBookAttribute(bookId, null);
        if (attribute != null && attribute.getDownloadUrlArray().length > 0) {
            // DL URLのプロトコルを見て判断
            if (attribute.getDownloadUrlArray()[0].startsWith("http")) {
                return true;
            }
            if (attribute.getDownloadUrlArray()[0].startsWith("db:/")) {
                return true;
            }
            if (attribute.getDownloadUrlArray()[0].startsWith("read-")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ratings are stored doubled, so only positive even values produce text: 6 gives 3. 0,
     * negative values and odd values such as 5 give an empty string.
     */
    public static String formatVolumeNumber(int rate) {
        return rate > 0 && rate % 2 == 0 ? String.valueOf(rate / 2) : "";
    }

    /**
     * Without force, the call is ignored while either edit mode is active. Switching straight from
     * shelf edit to book edit therefore needs force or an exitEditMode first. A null model always
     * makes this a no-op.
     */
    public void enterBookEditMode(boolean force) {
        if (libraryData == null) {
            return;
        }
        if (!force && (libraryData.reloading || libraryData.closed)) {
            return;
        }
        // Book edit mode is reloading true with closed false. Sections are reset so no earlier
        // selection carries over, then the edit top bar is requested.
        libraryData.reloading = true;
        libraryData.closed = false;
        libraryData.resetSections();
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_EDIT, true));
        // The edit-mode notifier fires only outside split layout. Shelf edit mode notifies it in
        // every layout.
        if (!getLibraryBaseActivity().isSplitLayout()) {
            EbookApplication.getEditModeNotifier().notifyEditMode();
        }
        if (listener != null) {
            listener.onBookEditModeEntered();
        }
    }

    /**
     * Follows the same guard rules as enterBookEditMode, including the null-model no-op and the
     * force override.
     */
    public void enterShelfEditMode(boolean force) {
        if (libraryData == null) {
            return;
        }
        if (!force && (libraryData.reloading || libraryData.closed)) {
            return;
        }
        // Shelf edit mode is the reverse pair, closed true with reloading false. The menus, the
        // move and remove methods, and onBackPressed all test these two flags.
        libraryData.reloading = false;
        libraryData.closed = true;
        libraryData.resetSections();
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_EDIT, true));
        EbookApplication.getEditModeNotifier().notifyEditMode();
        if (listener != null) {
            listener.onShelfEditModeEntered();
        }
    }

    /**
     * Resets the model's sections, posts zero book and shelf counts, and then calls onRefresh. A
     * null model skips all three steps.
     */
    public void refreshLibraryState() {
        if (libraryData == null) {
            return;
        }
        libraryData.resetSections();
        SharedExecutorHolder.getSharedExecutor().post(new BookCountEvent(0));
        SharedExecutorHolder.getSharedExecutor().post(new ShelfCountEvent(0));
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Works only in shelf edit mode. It returns true when deleteSections removed at least one
     * sorted section, and only then notifies the listener and resets the state; otherwise it
     * returns false and changes nothing else.
     */
    public final boolean removeSelectedShelves() {
        if (libraryData.closed) {
            List<ShelfController> sections = libraryData.getSortedSections();
            if (libraryData.deleteSections(sections) > 0) {
                if (listener != null) {
                    listener.onShelfsRemoved(sections);
                }
                refreshLibraryState();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears both mode flags and the sections, requests the main top bar, dismisses any progress
     * dialog, and closes and hides the speed dial. onPause, onBackPressed, scrollToBook,
     * downloadBooks and the single-book download all call it. A null model returns before any of
     * these steps.
     */
    public void exitEditMode() {
        if (libraryData == null) {
            return;
        }

        // restore
        libraryData.reloading = false;
        libraryData.closed = false;
        libraryData.resetSections();

        // back to main shelf view
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_MAIN, false));

        // The dialog reference is dropped after dismissal, so a later exit does not dismiss it a
        // second time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // getActivity returns null once the fragment is detached, so the speed dial is touched
        // only while an activity and the view both exist.
        if (getActivity() != null) {
            SpeedDialView menuButton = (SpeedDialView) getActivity().findViewById(ViewIds.library_speed_dial_menu);
            if (menuButton != null) {
                menuButton.close();
                menuButton.hide();
            }
        }

        if (listener != null) {
            listener.onEditModeExited();
        }
    }

    public BookShelfModel getLibraryData() {
        return libraryData;
    }

    /**
     * Casts the host activity, which callers here expect to be a LibraryBaseActivity. The result
     * is null while the fragment is detached.
     */
    public LibraryBaseActivity getLibraryBaseActivity() {
        return (LibraryBaseActivity) getActivity();
    }

    public Bitmap decodeSampledBitmap(String path) {
        // Decodes in two passes. The first reads only the dimensions; the second decodes with
        // inSampleSize 2 when the longer side exceeds 1000 pixels. A 2400x1600 file is decoded at
        // about 1200x800, while a 1000x1000 file keeps its full size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // halve large images
        if (Math.max(options.outWidth, options.outHeight) > 1000) {
            options.inSampleSize = 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The message is the file-only confirmation text, a blank line, then one book title per line;
     * the given callback handles the answer.
     */
    public void confirmDeleteFiles(List<BookItem> items, BaseDialogFragment.Callback deleteBookDialogListener) {
        StringBuffer message = new StringBuffer(getString(StringResourceIds.library_delete_file_only_confirm));
        message.append("\n\n");
        for (BookItem item : items) {
            message.append(item.getBook().getTitle());
            message.append("\n");
        }
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_edit_book_delete_file);
        configuration.putString("message", message.toString());
        new BaseDialogFragment().showDialog(getFragmentManager(), 1001, configuration,
                deleteBookDialogListener);
    }

    /**
     * Uses the same message layout as confirmDeleteFiles, but with the delete confirmation text
     * and the discard title, shown through MessageDialogFragment.
     */
    public void confirmDeleteBooks(List<BookItem> items, BaseDialogFragment.Callback deleteBookDialogListener) {
        StringBuffer message = new StringBuffer(getString(StringResourceIds.library_delete_confirm));
        message.append("\n\n");
        for (BookItem item : items) {
            message.append(item.getBook().getTitle());
            message.append("\n");
        }
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_edit_book_discard);
        configuration.putString("message", message.toString());
        new MessageDialogFragment().showDialog(getFragmentManager(), 2, configuration,
                deleteBookDialogListener);
    }

    /**
     * Variant for owned books: it uses the own-book confirmation text and the discard title, shown
     * through BaseDialogFragment.
     */
    public void confirmDeleteOwnedBooks(List<BookItem> items, BaseDialogFragment.Callback deleteBookDialogListener) {
        StringBuffer message = new StringBuffer(getString(StringResourceIds.library_delete_own_confirm));
        message.append("\n\n");
        for (BookItem item : items) {
            message.append(item.getBook().getTitle());
            message.append("\n");
        }
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_edit_book_discard);
        configuration.putString("message", message.toString());
        new BaseDialogFragment().showDialog(getFragmentManager(), 1001, configuration,
                deleteBookDialogListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    /**
     * Leaving the screen always calls exitEditMode, so no edit mode lasts through a pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        exitEditMode();
    }

    /**
     * Back is consumed only to leave an edit mode. Returning false lets the host handle the press
     * normally.
     */
    public boolean onBackPressed() {
        if (libraryData.reloading || libraryData.closed) {
            exitEditMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a network connection, an error dialog is shown and the callback is not installed.
     * Otherwise the callback goes to the app state before startDownload runs.
     */
    public void startDownloadWithCallback(BookItem item, DownloadServiceManager.DownloadListener callback) {
        // ネットワークチェック
        if (!NetworkUtils.hasNetworkCapability()) {
            // not connected
            Bundle configuration = new Bundle();
            configuration.putInt("titleId", StringResourceIds.library_download_start);
            configuration.putInt("messageId", StringResourceIds.error_network);
            new BaseDialogFragment().showDialog(getFragmentManager(), 1000, configuration, null);
        } else {
            // The listener is set on the app state before the download starts, so it is already in
            // place when startDownload cancels or creates the task.
            EbookApplication.getAppState().setDownloadListener(callback);
            startDownload(item);
        }
    }

    /**
     * Checks run in this order: a downloaded book opens; no network shows an error; a book that is
     * neither downloadable nor preinstalled shows a library_download_unable message. Only after
     * these does the download start, with the callback installed.
     */
    public void openOrDownloadBook(BookItem item, DownloadServiceManager.DownloadListener callback) {
        if (item.isDownloaded()) {
            openBook(item);
        } else if (!NetworkUtils.hasNetworkCapability()) {
            Bundle configuration = new Bundle();
            configuration.putInt("titleId", StringResourceIds.library_download_start);
            configuration.putInt("messageId", StringResourceIds.error_network);
            new BaseDialogFragment().showDialog(getFragmentManager(), 1000, configuration, null);
        } else if (!isDownloadable(item.getBook().getBookId()) && !item.isPreinstalled()) {
            Bundle configuration = new Bundle();
            configuration.putInt("titleId", StringResourceIds.library_download_start);
            configuration.putInt("messageId", StringResourceIds.library_download_unable);
            new BaseDialogFragment().showDialog(getFragmentManager(), 1000, configuration, null);
        } else {
            EbookApplication.getAppState().setDownloadListener(callback);
            startDownload(item);
        }
    }

    /**
     * The callback is registered even when the model is null. DataChangedEvent is posted only for
     * a non-null model while the fragment is resumed; otherwise onResume posts it later.
     */
    public void setLibraryData(BookShelfModel libraryData, LibraryDataCallback callback) {
        this.libraryData = libraryData;
        registerCallback(callback);
        if (isResumed() && this.libraryData != null) {
            SharedExecutorHolder.getSharedExecutor().post(new DataChangedEvent(this.libraryData));
        }
    }

    /**
     * Leaves edit mode and redraws the shelves before locating the book. It does nothing without a
     * model or an attached activity.
     */
    public void scrollToBook(Book book) {
        if (libraryData != null && getActivity() != null) {
            exitEditMode();
            refreshShelfView();

            // scroll to specific book
            if (libraryData.isSorted()) {
                // For sorted models, the native sort position gives a 1-based shelf index, so the
                // section is read at index minus one. An index of 3 reads element 2, and an index
                // larger than the section count does nothing.
                int shelfIndex = ((BookPosition) NativeMethod4Library.instance.getSortBookPosition(book.getBookId(), libraryData.getBookShelfId(), libraryData.getSortLastSectionType(), null)).getShelfIndex();
                if (libraryData.getSectionsReadOnly().size() >= shelfIndex) {
                    ShelfController shelf = libraryData.getSectionsReadOnly().get(shelfIndex - 1);
                    shelf.loadBooks(new BookDeleteCallback(this, shelf, book));
                }
                return;
            }
            // Unsorted models scan every section and load each one whose shelf id matches the
            // book's shelf, using a BookUpdateListener for the book.
            for (int index = 0; index < libraryData.getSectionsReadOnly().size(); index++) {
                ShelfController shelf = libraryData.getSectionsReadOnly().get(index);
                if (shelf.getShelf().getShelfId() == book.getShelfId()) {
                    shelf.loadBooks(new BookUpdateListener(this, shelf, book));
                }
            }
        }
    }

    /**
     * Timestamps are in seconds and multiplied by 1000 for Calendar; zero or negative values give
     * an empty string. The date comes from formatDate, and the time is appended in 24-hour form
     * with two digits each, for example 09:05.
     */
    public static String formatDateTime(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        Calendar updated = Calendar.getInstance();
        updated.setTimeInMillis(timestamp * 1000);
        return String.format(Locale.getDefault(), "%s %02d:%02d", formatDate(timestamp), updated.get(Calendar.HOUR_OF_DAY), updated.get(Calendar.MINUTE));
    }

    /**
     * Uses the device's date format from the application context, so the text follows the user's
     * locale and date settings. Zero or negative seconds give an empty string.
     */
    public static String formatDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        Calendar updated = Calendar.getInstance();
        updated.setTimeInMillis(timestamp * 1000);
        return DateFormat.getDateFormat(EbookApplication.getAppContext()).format(updated.getTime());
    }

    /**
     * reservedCount is set back to 0 here. Each title goes on its own line after a blank line, and
     * reserved titles are prefixed with the bracketed reservation label. The red text holds one
     * warning string, and both texts go to MessageDialogFragment under the static keys.
     */
    public void confirmDeleteReserved(List<BookItem> items, BaseDialogFragment.Callback deleteBookDialogListener) {
        reservedCount = 0;
        StringBuffer messageBlack = new StringBuffer(getString(StringResourceIds.library_preorder_dialog_delete_maessage2));
        StringBuffer messageRed = new StringBuffer("");
        messageBlack.append("\n");
        messageBlack.append("\n");
        for (BookItem item : items) {
            if (item.getBook().isReservationFlag()) {
                messageBlack.append(getString(StringResourceIds.brackets_string_2, new Object[]{getString(StringResourceIds.reservation)}));
            }
            messageBlack.append(item.getBook().getTitle());
            messageBlack.append("\n");
        }
        messageRed = messageRed.append(getResources().getString(StringResourceIds.library_preorder_dialog_delete_maessage1));
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_edit_book_discard);
        configuration.putString(keyMessageBlack, messageBlack.toString());
        configuration.putString(keyMessageRed, messageRed.toString());
        new MessageDialogFragment().showDialog(getFragmentManager(), 11, configuration,
                deleteBookDialogListener);
    }

    /**
     * Opening calls startOrStopDownload with stop false, which reaches runDownloadTask with manual
     * and detail both false. Books that are not yet downloaded are therefore not opened.
     */
    public void openBook(BookItem item) {
        startOrStopDownload(item, false);
    }

    public void startOrStopDownload(BookItem item, boolean stop) {
        runDownloadTask(item, stop, false);
    }

    /**
     * Outside detail mode, only downloaded items reach LoadBookTask. Detail mode, used by
     * forceDownloadBook, starts the task regardless of download state.
     */
    public void runDownloadTask(BookItem item, boolean manual, boolean detail) {
        if (!detail && !item.isDownloaded()) {
            return;
        }
        new LoadBookTask(this, ExecutorType.UserInterface, item, manual, detail).execute2();
    }

    public void forceDownloadBook(BookItem item) {
        runDownloadTask(item, false, true);
    }

    /**
     * Reads three lists from the model: the book list, getAllBookLists and getShelfBookList. The
     * dialog chosen depends on which lists are non-empty and on how many books carry the
     * reservation flag, counted into reservedCount.
     */
    public void deleteSelectedBooks(boolean deleteFiles) {
        List<BookItem> books = libraryData.getBookList();
        List<BookItem> shelves = libraryData.getAllBookLists();
        List<BookItem> shelfController = libraryData.getShelfBookList();
        reservedCount = 0;
        if (books.size() == 0) {
            Toast.makeText(getActivity(), StringResourceIds.library_no_book_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < books.size(); i++) {
            BookItem item = books.get(i);
            if (item.getBook().isReservationFlag()) {
                reservedCount++;
            }
        }
        // Delete-file always uses the file confirmation. Otherwise, when nothing is reserved, a
        // non-empty getAllBookLists result takes precedence over the shelf list. Any reservation,
        // or both lists being empty, leads to the reserved-book dialog.
        if (deleteFiles) {
            confirmDeleteFiles(books, new DeleteBookDialogListener(this, shelfController));
        } else if (shelves.size() > 0 && reservedCount == 0) {
            confirmDeleteBooks(shelves, new DeleteBooksDialogListener(this, shelves, shelfController, books));
        } else if (shelfController.size() > 0 && reservedCount == 0) {
            confirmDeleteOwnedBooks(shelfController, new BookDeleteResultCallback(this, shelfController));
        } else {
            confirmDeleteReserved(books, new DeleteBooksResultListener(this, shelves, shelfController, books));
        }
    }

    /**
     * The listener is notified before each item's back-cover flag is set, so at that moment it
     * still sees the items' previous flags.
     */
    public final void setAllSelected(boolean selected) {
        List<BookItem> items = libraryData.getBookList();
        if (listener != null) {
            listener.onBooksSelectionChanged(items, selected);
        }
        for (BookItem b : items) {
            b.setBackCover(selected);
        }
    }

    /**
     * Splits the model's book list three ways. Owned and downloaded books go to
     * BookFileDeleteTask, preinstalled ones to CacheCheckTask, and the ids of all others to
     * DownloadManager.loadThumbnails.
     */
    public void downloadBooks(List<BookItem> bookList) {
        List<Integer> bookIds = new ArrayList<Integer>();
        List<BookItem> pdf = new ArrayList<BookItem>();
        ArrayList<BookItem> preinstall = new ArrayList<BookItem>();

        for (BookItem bookItem : libraryData.getBookList()) {
            if (bookItem.isOwned() && bookItem.isDownloaded()) {
                pdf.add(bookItem);
            } else if (bookItem.isPreinstalled()) {
                preinstall.add(bookItem);
            } else {
                bookIds.add(Integer.valueOf(bookItem.getBook().getBookId()));
            }
        }
        if (pdf.size() > 0) {
            new BookFileDeleteTask(LibraryBaseFragment.this, ExecutorType.UserInterface, pdf).execute2();
        }
        if (preinstall.size() > 0) {
            new CacheCheckTask(LibraryBaseFragment.this, ExecutorType.UserInterface, preinstall).execute2();
        }
        // The toast reflects only the loadThumbnails result, which is requested even when that id
        // list is empty. Edit mode is left afterwards in either case.
        if (new DownloadManager().loadThumbnails(bookIds)) {
            Toast.makeText(getActivity(), StringResourceIds.library_download_rethumbnail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), StringResourceIds.library_download_unable, Toast.LENGTH_SHORT).show();
        }

        exitEditMode();
    }

    /**
     * The default cover is static, so it is built once and shared by every instance.
     */
    public void prepareBitmaps(float height) {
        if (defaultCover == null) {
            defaultCover = new ThumbnailUtil().createCoverBitmap("BOOK", null);
        }
        // Sizes derive from the given height: the waiting icon is half of it and the obi and
        // checkmark bitmaps a quarter, each rounded. A height of 200 gives 100 and 50, and a
        // height of 90 gives 45 and 23.
        int waitingSize = Math.round(0.5f * height);
        if (waitingBitmap == null || waitingBitmap.getHeight() != waitingSize) {
            waitingBitmap = BitmapUtils.decodeSampledResource(DrawableIds.status_waiting2, waitingSize);
        }
        float quarter = height * 0.25f;
        int obiSize = Math.round(quarter);
        if (obiBlueBitmap == null || obiBlueBitmap.getHeight() != obiSize) {
            obiBlueBitmap = BitmapUtils.decodeSampledResource(DrawableIds.obi_blue, obiSize);
        }
        if (obiGreenBitmap == null || obiGreenBitmap.getHeight() != obiSize) {
            obiGreenBitmap = BitmapUtils.decodeSampledResource(DrawableIds.obi_green, obiSize);
        }
        if (obiYellowBitmap == null || obiYellowBitmap.getHeight() != obiSize) {
            obiYellowBitmap = BitmapUtils.decodeSampledResource(DrawableIds.obi_yellow, obiSize);
        }
        if (obiRedBitmap == null || obiRedBitmap.getHeight() != obiSize) {
            obiRedBitmap = BitmapUtils.decodeSampledResource(DrawableIds.obi_red, obiSize);
        }
        if (reserveObiBitmap == null || reserveObiBitmap.getHeight() != obiSize) {
            reserveObiBitmap = BitmapUtils.decodeSampledResource(DrawableIds.reserve_obi, obiSize);
        }
        int checkmarkSize = Math.round(quarter);
        // Only the unchecked mark's height is compared, because both marks are always decoded
        // together at the same size.
        if (checkmarkBitmaps == null || checkmarkBitmaps[0].getHeight() != checkmarkSize) {
            checkmarkBitmaps = new Bitmap[2];
            checkmarkBitmaps[0] = BitmapUtils.decodeSampledResource(DrawableIds.checkmark_off, checkmarkSize);
            checkmarkBitmaps[1] = BitmapUtils.decodeSampledResource(DrawableIds.checkmark_on, checkmarkSize);
        }
    }

    /**
     * The new listener is stored on the item and also returned, so the item and the caller share
     * one instance tied to the given view tag.
     */
    public DownloadServiceManager.DownloadListener createDownloadListener(BookView.Tagged tagged, BookItem item) {
        DownloadProgressListener downloadListener = new DownloadProgressListener(this, item, tagged);
        item.setDownloadListener(downloadListener);
        return downloadListener;
    }

    /**
     * Prefills the shelf's current name, limits input to 32 characters, and passes the result to
     * ValidatedNameCallback together with the shelf.
     */
    public void showRenameShelfDialog(ShelfController shelf) {
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_edit_shelf_name);
        configuration.putInt("messageId", StringResourceIds.library_shelfname_message);
        configuration.putString("text", shelf.getShelf().getName());
        configuration.putInt("hint", StringResourceIds.library_shelfname_message);
        configuration.putInt("maxLength", 32);
        new BaseDialogFragment().showDialog(getFragmentManager(), 1003, configuration, new ValidatedNameCallback(this, shelf));
    }

    /**
     * Unlike the rename dialog, the prefill text and hint are passed as resource ids under textId
     * and hintId. A null callback falls back to NameInputListener.
     */
    public void showCreateShelfDialog(BaseDialogFragment.Callback callback) {
        Bundle configuration = new Bundle();
        configuration.putInt("titleId", StringResourceIds.library_add_shelf);
        configuration.putInt("messageId", StringResourceIds.library_shelfname_message);
        configuration.putInt("textId", StringResourceIds.library_new_title_shelf);
        configuration.putInt("hintId", StringResourceIds.library_shelfname_message);
        configuration.putInt("maxLength", 32);
        BaseDialogFragment.Callback dialogListener = callback == null ? new NameInputListener(this) : callback;
        new BaseDialogFragment().showDialog(getFragmentManager(), 1003, configuration, dialogListener);
    }

    /**
     * The lint warning is suppressed because the detail buttons use touch listeners. The method
     * resets the sections, inflates the detail layout, and wires the buttons from the item's
     * download status, reservation flag and AppConfig switches; the item is stored as the page's
     * tag.
     */
    @SuppressLint("ClickableViewAccessibility")
    public BookDetailSlide createBookDetailPage(BookView.Tagged tagged, BookItem item) {
        libraryData.resetSections();
        BookDetailSlide page = new BookDetailSlide();
        page.setTag(item);
        View view = View.inflate(getActivity(), LayoutRes.library_book_detail, null);
        view.setClickable(true);
        page.attachView(view);
        ((TextView) view.findViewById(ViewIds.library_detail_txt_title)).setText(item.getBook().getTitle());
        ((TextView) view.findViewById(ViewIds.library_detail_txt_author)).setText(item.getBook().getAuthor());
        ((TextView) view.findViewById(ViewIds.library_detail_txt_publisher)).setText(item.getBook().getPublisher());
        // Limit lines stay hidden unless AppConfig.limitDateEnabled is on and the limit is
        // positive. Values are shown through formatDateTime.
        if (AppConfig.limitDateEnabled) {
            if (item.getBook().getReadingLimit() > 0L) {
                TextView readLimitText = (TextView) view.findViewById(ViewIds.library_detail_txt_readlimit);
                readLimitText.setVisibility(View.VISIBLE);
                readLimitText.setText(getString(StringResourceIds.library_reading_limit_message,
                        new Object[]{formatDateTime(item.getBook().getReadingLimit())}));
            }
            if (item.getBook().getRedownloadLimit() > 0L) {
                TextView redownloadLimitText = (TextView) view.findViewById(ViewIds.library_detail_txt_redownloadlimit);
                redownloadLimitText.setVisibility(View.VISIBLE);
                redownloadLimitText.setText(getString(StringResourceIds.library_redownload_limit_message,
                        new Object[]{formatDateTime(item.getBook().getRedownloadLimit())}));
            }
        }
        TextView mainButton = (TextView) view.findViewById(ViewIds.library_detail_btn_main);
        // The main label set here depends only on the new-arrival flag. The status switch, the
        // reservation block and appendFileSize below may replace it or add to it.
        if (item.getBook().isNewArrival()) {
            mainButton.setText(StringResourceIds.library_read_first);
        } else {
            mainButton.setText(StringResourceIds.library_read_continue);
        }
        View readFirstButton = view.findViewById(ViewIds.library_detail_btn_read_first);
        View checkNextButton = view.findViewById(ViewIds.library_detail_btn_check_next);
        TextView ratingButton = (TextView) view.findViewById(ViewIds.library_detail_btn_rating);
        View tweetButton = view.findViewById(ViewIds.library_detail_btn_tweet);
        View overflowButton = view.findViewById(ViewIds.library_detail_btn_overflow);
        TextView releaseDateText = (TextView) view.findViewById(ViewIds.library_detail_text_Release_date);
        mainButton.setClickable(true);
        readFirstButton.setClickable(true);
        checkNextButton.setClickable(true);
        overflowButton.setClickable(true);
        ratingButton.setClickable(true);
        tweetButton.setClickable(true);
        // Completed books read through BookItemTouchListener. For new arrivals the read-first
        // button is hidden; for other books it gets ReleaseTouchListener.
        switch (item.getDownloadStatus()) {
            case DL_STATUS_COMPLETED:
                mainButton.setOnTouchListener(new BookItemTouchListener(this, item));
                if (item.getBook().isNewArrival()) {
                    mainButton.setText(StringResourceIds.library_read_first);
                    readFirstButton.setVisibility(View.INVISIBLE);
                    break;
                }
                mainButton.setText(StringResourceIds.library_read_continue);
                readFirstButton.setOnTouchListener(new ReleaseTouchListener(this, item));
                break;
            // Stopped, cancelled, failed and paused books show a download button. It is relabelled
            // to reinstall for preinstalled books, or hidden next to the imported note when the
            // book is not downloadable.
            case DL_STATUS_STOP:
            case DL_STATUS_CANCEL:
            case DL_STATUS_ERROR:
            case DL_STATUS_PAUSE:
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download, 0, 0);
                mainButton.setText(StringResourceIds.library_download_start);
                mainButton.setOnTouchListener(new SelectTouchListener(this, item, tagged));
                if (item.isPreinstalled()) {
                    mainButton.setText(StringResourceIds.library_reinstall);
                } else if (!isDownloadable(item.getBook().getBookId())) {
                    view.findViewById(ViewIds.library_detail_txt_imported).setVisibility(View.VISIBLE);
                    mainButton.setVisibility(View.INVISIBLE);
                }
                readFirstButton.setVisibility(View.INVISIBLE);
                break;
            // A running or waiting download behaves like a completed book once the item is ready
            // to open. Until then the main button cancels the download through TouchUpListener.
            case DL_STATUS_RUNNING:
            case DL_STATUS_WAIT:
                if (item.isReadyToOpen()) {
                    mainButton.setOnTouchListener(new ShelfTouchHideListener(this, item));
                    if (item.getBook().isNewArrival()) {
                        mainButton.setText(StringResourceIds.library_read_first);
                        readFirstButton.setVisibility(View.INVISIBLE);
                        break;
                    }
                    mainButton.setText(StringResourceIds.library_read_continue);
                    readFirstButton.setOnTouchListener(new ShelfTouchShowListener(this, item));
                    break;
                }
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download_stop, 0, 0);
                mainButton.setText(StringResourceIds.library_download_cancel);
                mainButton.setOnTouchListener(new TouchUpListener(this, item));
                readFirstButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // A reservation overrides the status wiring: the main button becomes preorder cancel and
        // is forced visible, the imported note is hidden, and read-first is removed from the
        // layout. The release date text is shown only when the delivery date is non-zero.
        if (item.getBook().isReservationFlag()) {
            mainButton.setText(StringResourceIds.library_preorder_menu_cancel);
            mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.cart_cancel, 0, 0);
            mainButton.setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.library_detail_txt_imported).setVisibility(View.INVISIBLE);
            String deliveryLabel = getResources().getString(StringResourceIds.library_preorder_menu_delivary);
            // The platform line separator puts the delivery date on a line below its label.
            String deliveryDate = System.getProperty("line.separator") + formatDate(item.getBook().getDeliveryDate());
            releaseDateText.setText(deliveryLabel + deliveryDate);
            if (item.getBook().getDeliveryDate() == 0L) {
                releaseDateText.setVisibility(View.INVISIBLE);
            } else {
                releaseDateText.setVisibility(View.VISIBLE);
            }
            readFirstButton.setVisibility(View.GONE);
            mainButton.setOnTouchListener(new PreorderTouchListener(this, item));
        }
        // The file size is appended on a new line below whatever text the main button now carries.
        appendFileSize(item, mainButton);
        // The check-next button needs both AppConfig.beforeAndNext and a store purchase; otherwise
        // it is hidden.
        if (AppConfig.beforeAndNext && item.isStorePurchase()) {
            checkNextButton.findViewById(ViewIds.library_detail_btn_check_next)
                    .setOnTouchListener(new CloseAndPostTouchListener(this, item));
        } else {
            checkNextButton.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.twitter) {
            tweetButton.setSelected(true);
            tweetButton.setOnTouchListener(new TweetTouchListener(this, item));
        } else {
            tweetButton.setVisibility(View.INVISIBLE);
        }
        // The rating text is the halved stored rate, so a stored 8 shows 4 and 0 shows nothing.
        // The button is selected only for a positive rate.
        ratingButton.setVisibility(AppConfig.bookReview ? View.VISIBLE : View.GONE);
        ratingButton.setSelected(item.getBook().getRate() > 0);
        ratingButton.setText(formatVolumeNumber(item.getBook().getRate()));
        ratingButton.setOnTouchListener(new BookRateTouchListener(this, item));
        overflowButton.setOnTouchListener(new ShelfTouchListener(this, item));
        // Simple-bookshelf mode hides the overflow button after its listener has been attached.
        if (AppConfig.simpleBookShelf) {
            overflowButton.setVisibility(View.INVISIBLE);
        }
        page.attachView(view);
        return page;
    }

    /**
     * A stored size of zero is filled from the file on disk, but only for completed downloads that
     * have an attribute and an existing file. Both the native record and the book are updated with
     * the file's length.
     */
    public final void appendFileSize(BookItem item, TextView view) {
        long fileSize = item.getBook().getFileSize();
        if (fileSize == 0L) {
            if (DownloadStatus.fromValue(item.getBook().getDownloadStatus()) != DownloadStatus.DL_STATUS_COMPLETED) {
                return;
            }
            NativeMethod4Common common = NativeMethod4Common.instance;
            BookAttribute bookAttribute = (BookAttribute) common.getBookAttribute(item.getBook().getBookId(), null);
            if (bookAttribute == null) {
                return;
            }
            int attributeId = bookAttribute.getAttributeId();
            File file = new File(bookAttribute.getPath());
            if (file.exists()) {
                common.updateFileSize(attributeId, file.length(), true, null);
                item.getBook().setFileSize(file.length());
                fileSize = item.getBook().getFileSize();
            }
        }
        // Bytes are divided by 1024 until the value falls below 1024 in KB or MB, and anything
        // larger is shown in GB. Decimals depend on the value: none from 100, one from 10, two
        // below that, rounded half up. 1536 bytes gives 1.50KB, and 157286400 bytes gives 150MB.
        float kiloBytes = fileSize / 1024.0F;
        if (kiloBytes < 1024.0F) {
            BigDecimal decimal = new BigDecimal(kiloBytes);
            BigDecimal rounded;
            if (kiloBytes >= 100.0F) {
                rounded = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            } else if (kiloBytes >= 10.0F) {
                rounded = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            } else {
                rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            // If the view already has text, the size goes on a new line below it; an empty view
            // shows the size alone.
            if (view.getText() != null && view.getText().length() > 0) {
                view.setText(new StringBuilder().append(view.getText()).append("\n").append(String.valueOf(rounded))
                        .append("KB").toString());
            } else {
                view.setText(rounded + "KB");
            }
            return;
        }
        float megaBytes = kiloBytes / 1024.0F;
        if (megaBytes < 1024.0F) {
            BigDecimal decimal = new BigDecimal(megaBytes);
            BigDecimal rounded;
            if (megaBytes >= 100.0F) {
                rounded = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            } else if (megaBytes >= 10.0F) {
                rounded = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            } else {
                rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            if (view.getText() != null && view.getText().length() > 0) {
                view.setText(new StringBuilder().append(view.getText()).append("\n").append(String.valueOf(rounded))
                        .append("MB").toString());
            } else {
                view.setText(rounded + "MB");
            }
            return;
        }
        // GB is the last unit, so values of 1024 GB or more are still shown in GB.
        float gigaBytes = megaBytes / 1024.0F;
        BigDecimal decimal = new BigDecimal(gigaBytes);
        BigDecimal rounded;
        if (gigaBytes >= 100.0F) {
            rounded = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (gigaBytes >= 10.0F) {
            rounded = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        } else {
            rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        if (view.getText() != null && view.getText().length() != 0) {
            view.setText(new StringBuilder().append(view.getText()).append("\n").append(String.valueOf(rounded))
                    .append("GB").toString());
        } else {
            view.setText(rounded + "GB");
        }
    }

}
