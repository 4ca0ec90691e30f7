/*
 * Shows the books of one series in a bottom sheet list, merging books from the local library with
 * matching titles found in the store. applyBook or onResume calls setupRecyclerView, which builds
 * a SeriesAdapter that fills books and thumbnailUrls from the native library. It then builds a
 * query from titleId and starts LoadSeriesTask, whose onPostExecute adds the new store results,
 * sorts by title number and rebuilds thumbnailUrls. books and thumbnailUrls are parallel lists
 * indexed by adapter position, shared by the adapter, the task, removeBookAt and insertBookAt.
 * Listener classes reach the fragment's state through the static accessors, and the buttons lead
 * to the library frame, the store, the viewer or the download manager.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.BookSizeFormatter;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryBottomSheetAppBarFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * BottomSheetFragment supplies the views object used by setupSpeedDial and the initViews hook that
 * wires this fragment into its sheet.
 */
public class SeriesFragment extends BottomSheetFragment{

    // シリーズ ID
    public static int seriesId;

    /**
     * Filled in by applyBook only when seriesId is positive, and read only by buildSeriesQuery.
     */
    public String titleId;

    /**
     * The store search in flight. startSearch cancels it before starting another, and
     * onPostExecute sets it back to null when that task's work ends.
     */
    public LoadSeriesTask loadTask;
    /**
     * Inflated in onCreateView. setupRecyclerView looks the list up inside it, so that method
     * needs onCreateView to have run first.
     */
    public View rootView;

    public static int getSeriesId() {
        return seriesId;
    }

    /**
     * Set to a ShelfPanelListener in initViews. removeBookAt and insertBookAt call it after they
     * change the lists.
     */
    public SeriesListener listener = null;

    public interface SeriesListener {
        public void onBookRemoved();
        public void onBookAdded();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A removal deferred with pendingRemoval is applied to the current lists first, with the flag
     * cleared beforehand. setupRecyclerView then builds a new adapter, reloads the local books and
     * restarts the store search, so the list is rebuilt on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pendingRemoval) {
            pendingRemoval = false;
            removeBookAt(selectedPosition);
        }

        setupRecyclerView();
    }

    /**
     * The list view, its layout manager and adapter. layoutManager is reassigned in several
     * places, so insertBookAt reads it back from recyclerView before using it.
     */
    public RecyclerView recyclerView = null;
    public LinearLayoutManager layoutManager;
    public SeriesAdapter adapter = null;

    /**
     * Rebuilds the speed dial menu; clearActionItems runs first so that repeated calls do not
     * stack duplicate entries. The numeric ids given to the builders (1 and 0) are the values the
     * action listener switches on, so they must be changed together.
     */
    public void setupSpeedDial() {
        int whiteColor = ContextCompat.getColor(getContext(), ColorRes.white);
        int blackColor = ContextCompat.getColor(getContext(), ColorRes.black);

        int labelColor = ContextCompat.getColor(getContext(), ColorRes.black);
        int labelBackgroundColor = ContextCompat.getColor(getContext(), ColorRes.white);

        views.speedDial.clearActionItems();

        views.speedDial.setMainFabClosedDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.ic_setting));

        views.speedDial.addActionItem(new SpeedDialActionItem.Builder(1, DrawableIds.add_series_shelf)
                .setFabImageTintColor(whiteColor)
                .setFabBackgroundColor(blackColor)
                .setLabel(getString(StringResourceIds.library_add_series_shelf_add))
                .setLabelColor(labelColor)
                .setLabelBackgroundColor(labelBackgroundColor)
                .create());

        views.speedDial.addActionItem(new SpeedDialActionItem.Builder(0, DrawableIds.new_series_shelf)
                .setFabImageTintColor(whiteColor)
                .setFabBackgroundColor(blackColor)
                .setLabel(getString(StringResourceIds.library_add_series_shelf))
                .setLabelColor(labelColor)
                .setLabelBackgroundColor(labelBackgroundColor)
                .create());

        views.speedDial.setOnActionSelectedListener(actionItem -> {
            // The frame's fragment is looked up when an action is chosen, not when the menu is
            // built, so it targets whatever fragment is in the frame at that moment. The cast
            // assumes it is a LibraryBaseFragment.
            LibraryBaseFragment libraryBase = (LibraryBaseFragment) getFragmentManager().findFragmentById(ViewIds.library_main_frame);
            switch (actionItem.getId()) {
                // Id 0 opens the dialog that creates a new series shelf for this series. Id 1
                // opens the move-to-shelf dialog with false as its second argument.
                case 0:
                    libraryBase.showAddSeriesShelfDialog(getSeriesId());
                    break;
                case 1:
                    libraryBase.showMoveToShelfDialog(getSeriesId(), false);
                    break;
            }
            return true;
        });

        // The dimming overlay belongs to the activity's layout, not the fragment's, which is why
        // it is found through getLibraryActivity.
        views.speedDial.setOverlayLayout((SpeedDialOverlayLayout) getLibraryActivity().findViewById(ViewIds.bottomsheet_overlay));
    }

    /**
     * Orders books by ascending title number using subtraction. For example, 3 against 5 gives -2,
     * so title 3 sorts first.
     */
    private class TitleNoComparator implements Comparator<ShelfBook> {
        @Override
        public int compare(ShelfBook o1, ShelfBook o2) {
            return o1.getTitleNo() - o2.getTitleNo();
        }
    }

    /**
     * Parallel lists, where the entry at index i of thumbnailUrls is the thumbnail for books at
     * index i. Every add, remove and sort must keep the two aligned. insertBookAt stores an empty
     * string for the new row.
     */
    public ArrayList<ShelfBook> books = null;
    public ArrayList<String> thumbnailUrls = null;

    /**
     * Appends rather than replaces, so callers reset both lists first, as the SeriesAdapter
     * constructor and startSearch do. The local array shadows the field, hence this.books for the
     * list. A null or empty result leaves both lists unchanged.
     */
    public final void populateSeriesBooks() {
        Book[] books = (Book[]) NativeMethod4Library.instance.getBookArrayOfSeries (seriesId, null);

        if (books != null && books.length > 0) {
            for (Book b : books) {

                // Each library book becomes a ShelfBook with the type "item" and a null item id,
                // and it keeps the book's own positive id. That id is what onBindViewHolder and
                // openStore use to tell local books from store entries.
                ShelfBook shelfBook = new ShelfBook(b.getBookId(),
                        b.getTitle(),
                        b.getAuthor(),
                        b.getPublisher(),
                        b.getRate(),
                        b.getThumbnailPath(),
                        b.getTitleNo(),
                        true, null,
                        b.getDownloadStatus(),
                        b.isDownloaded(),
                        b.getProductId(),
                        b.isNewArrival(),
                        b.getFileSize(), "item",
                        b.isReservationFlag(),
                        b.getDeliveryDate());

                this.books.add(shelfBook);
                thumbnailUrls.add(shelfBook.getThumbnailPath());
            }
        }
    }

    /**
     * Binds two row types: a list row for each book and a detail row that describes the book in
     * the row above it.
     */
    public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {

        public LayoutInflater inflater;
        public FragmentManager fragmentManager;
        public Context context;
        /**
         * Lets the click listener classes, which receive this adapter, reach the outer fragment's
         * state.
         */
        public final SeriesFragment fragment = SeriesFragment.this;

        public static Context getContext(SeriesAdapter adapter) { return adapter.context; }
        public static FragmentManager getFragmentManager(SeriesAdapter adapter) { return adapter.fragmentManager; }

        /**
         * Final fields initialised with constants count as constant variables, which is what lets
         * them serve as case labels in the switch statements below.
         */
        public final int viewTypeItem = 0;
        public final int viewTypeDetail = 1;

        /**
         * Replaces the fragment's lists with new empty ones and loads the local series books.
         * Building a new adapter therefore discards any store results that an earlier search
         * merged in.
         */
        public SeriesAdapter(FragmentManager fragmentManager) {
            books = new ArrayList<ShelfBook>();
            thumbnailUrls = new ArrayList<String>();
            this.fragmentManager = fragmentManager;
            populateSeriesBooks();
        }

        @Override
        public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The inflater, context and layoutManager are refreshed on every holder creation. This
            // layoutManager is never attached to the list, which is why insertBookAt reads the
            // real one back from recyclerView.
            inflater = LayoutInflater.from(parent.getContext());
            layoutManager = new LinearLayoutManager(parent.getContext());

            context = parent.getContext();
            View v = null;

            switch (viewType) {
                case viewTypeItem:
                    v = inflater.inflate(LayoutRes.library_series_list_item, parent, false);
                    break;
                case viewTypeDetail:
                    v = inflater.inflate(LayoutRes.library_series_book_detail, parent, false);
                    break;
                // An unknown view type falls back to the list row layout.
                default:
                    v = inflater.inflate(LayoutRes.library_series_list_item, parent, false);
            }

            return new SeriesViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SeriesViewHolder holder, int position) {

            ShelfBook book;

            switch (holder.getItemViewType()) {
                case viewTypeItem:

                    book = books.get(position);
                    holder.itemView.setTag(book);

                    // When there is no book and no thumbnails, the row is left exactly as it was
                    // last bound.
                    if (book == null && (thumbnailUrls.size() <= 0)) {

                    } else {

                        holder.noImage.setVisibility(View.INVISIBLE);
                        holder.boughtIcon.setVisibility(View.INVISIBLE);

                        // A negative id marks a store entry built by LoadSeriesTask. Its cover
                        // goes into storeImage at half opacity, while local books use thumbnail at
                        // full opacity.
                        if (book.getBookId() < 0) {
                            holder.thumbnail.setVisibility(View.INVISIBLE);

                            // Only https URLs are loaded through a GlideUrl that carries the app's
                            // User-Agent header. Anything else shows the no-image placeholder
                            // first, which the branches below may hide again.
                            if ((thumbnailUrls.get(position) != null) && thumbnailUrls.get(position).startsWith("https") && (!thumbnailUrls.get(position).equals("")) ) {
                                String TranschChange = thumbnailUrls.get(position);
                                GlideUrl glideUrl = null;
                                LazyHeaders header = new LazyHeaders.Builder().addHeader("User-Agent", NetUtility.makeUserAgent()).build();
                                glideUrl = new GlideUrl(TranschChange, header);

                                Glide.with(holder.itemView.getContext())
                                        .load(glideUrl)
                                        .into(holder.storeImage);

                            } else {
                                holder.noImage.setVisibility(View.VISIBLE);
                            }

                            holder.storeImage.setAlpha(0.5f);
                            // The isFirstVolume branches run after the image step and decide the
                            // final visibility of the bought icon and the placeholder for store
                            // entries.
                            if (!book.isFirstVolume()) {
                                holder.boughtIcon.setVisibility(View.VISIBLE);
                                holder.noImage.setVisibility(View.INVISIBLE);
                                holder.storeImage.setVisibility(View.VISIBLE);
                                holder.thumbnail.setVisibility(View.INVISIBLE);

                            } else {
                                holder.boughtIcon.setVisibility(View.INVISIBLE);
                                holder.noImage.setVisibility(View.INVISIBLE);
                            }

                            // The reservation check runs last, so for a reserved store entry the
                            // reserve icon replaces the bought icon even when isFirstVolume is
                            // false.
                            if (book.isReservationFlag() == false) {

                                holder.reserveIcon.setVisibility(View.INVISIBLE);
                            } else {
                                holder.reserveIcon.setVisibility(View.VISIBLE);
                                holder.boughtIcon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.boughtIcon.setVisibility(View.INVISIBLE);
                            holder.noImage.setVisibility(View.INVISIBLE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            holder.thumbnail.setAlpha(1.0f);
                            if (book.isReservationFlag() == false) {

                                holder.reserveIcon.setVisibility(View.INVISIBLE);
                            } else {
                                holder.reserveIcon.setVisibility(View.VISIBLE);
                            }

                            // For a local book, an https URL gets the header-carrying request.
                            // Otherwise the stored thumbnail path is handed straight to Glide.
                            if ((thumbnailUrls.get(position) != null) && thumbnailUrls.get(position).startsWith("https") && (!thumbnailUrls.get(position).equals("")) ) {

                                String TranschChange = thumbnailUrls.get(position);

                                GlideUrl glideUrl = null;
                                LazyHeaders header = new LazyHeaders.Builder().addHeader("User-Agent", NetUtility.makeUserAgent()).build();

                                glideUrl = new GlideUrl(TranschChange, header);

                                Glide.with(holder.itemView.getContext())
                                        .load(glideUrl)
                                        .into(holder.thumbnail);
                            } else {
                                Glide.with(holder.itemView.getContext())
                                        .load(book.getThumbnailPath())
                                        .into(holder.thumbnail);
                            }
                        }

                        holder.title.setText(book.getTitle());
                        holder.author.setText(book.getAuthor());
                        holder.publisher.setText(book.getPublisher());

                        // The click listener is attached only when thumbnailUrls has an entry for
                        // this position, which holds whenever the two parallel lists stay aligned.
                        if ((thumbnailUrls.size() > 0) &&
                                (thumbnailUrls.size() > position)) {

                            holder.itemView.setOnClickListener(new EditModeClickListener(this, book, holder));
                        }
                    }
                    break;

                case viewTypeDetail:
                    // A detail row shows the book at position minus one. getItemViewType never
                    // yields a detail row at position 0, so the index cannot go below zero.
                    final ShelfBook shelfBook = books.get(position - 1);
                    final BookItem bookItem = new BookItem(shelfBook);

                    holder.detailTitle.setText(shelfBook.getTitle());
                    String author = shelfBook.getAuthor();
                    holder.detailAuthor.setText(author);
                    String publisher = shelfBook.getPublisher();
                    holder.detailPublisher.setText(publisher);
                    boolean isVolumeOne = shelfBook.isFirstVolume();

                    // The buttons of a detail row are set up only while pendingRemoval is true.
                    // Otherwise the row keeps the texts and listeners of its inflated layout, or
                    // of its last binding.
                    if (pendingRemoval) {
                        if (AppConfig.storeLink) {
                            holder.goStoreButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.goStoreButton.setVisibility(View.GONE);
                        }

                        // A first volume without a reservation gets a main button that depends on
                        // its state. A positive id (a local book) switches on the download status,
                        // and a store entry gets an add-to-shelf button.
                        if (isVolumeOne && bookItem.getBook().isReservationFlag() == false) {
                            if (bookItem.getBook().getBookId() > 0) {
                                switch (bookItem.getDownloadStatus()) {
                                    case DL_STATUS_STOP:
                                    case DL_STATUS_CANCEL:
                                    case DL_STATUS_ERROR:
                                    case DL_STATUS_PAUSE:
                                        // The main button label is built in two steps: first the
                                        // string resource, then a newline and the size from
                                        // BookSizeFormatter. If the resource text is empty, only
                                        // the size is shown. The same pattern repeats in each
                                        // status branch.
                                        holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download, 0, 0);
                                        holder.mainButton.setText(StringResourceIds.library_download_start);

                                        if (holder.mainButton.getText() == null || holder.mainButton.getText().length() == 0) {
                                            holder.mainButton.setText(String.valueOf(BookSizeFormatter.getBookSizeText(bookItem)));
                                        } else {
                                            holder.mainButton.setText(holder.mainButton.getText() + "\n" + BookSizeFormatter.getBookSizeText(bookItem));
                                        }

                                        holder.mainButton.setOnClickListener(new ShelfMenuClickListener(this, bookItem, holder));
                                        // A preinstalled book has its label replaced after the
                                        // size line was added, so its button shows only the
                                        // reinstall text.
                                        if (bookItem.isPreinstalled()) {
                                            holder.mainButton.setText(StringResourceIds.library_reinstall);
                                        }
                                        holder.readFirstButton.setVisibility(View.INVISIBLE);
                                        break;
                                    // A completed download opens the book. A new arrival shows
                                    // only a read-from-start label. Otherwise the main button
                                    // continues reading, and a second button reads from the start.
                                    case DL_STATUS_COMPLETED:
                                        // 最初から読むを表示
                                        holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.play_series, 0, 0);
                                        holder.mainButton.setOnClickListener(new BookReadClickListener(this, bookItem));
                                        if (bookItem.getBook().isNewArrival()) {
                                            holder.mainButton.setText(StringResourceIds.library_read_first);
                                            holder.readFirstButton.setVisibility(View.INVISIBLE);
                                        } else {
                                            holder.mainButton.setText(StringResourceIds.library_read_continue);
                                            holder.readFirstButton.setVisibility(View.VISIBLE);
                                            holder.readFirstButton.setText(StringResourceIds.library_read_first);
                                            holder.readFirstButton.setOnClickListener(new ShowDetailClickListener(this, bookItem));
                                        }

                                        if (holder.mainButton.getText() == null || holder.mainButton.getText().length() == 0) {
                                            holder.mainButton.setText(String.valueOf(BookSizeFormatter.getBookSizeText(bookItem)));
                                        } else {
                                            holder.mainButton.setText(holder.mainButton.getText() + "\n" + BookSizeFormatter.getBookSizeText(bookItem));
                                        }

                                        break;
                                    case DL_STATUS_RUNNING:
                                        // When downloadRunning is set or the item is ready to
                                        // open, a running download is still opened through
                                        // OpenBookClickListener. Otherwise the button cancels it
                                        // through RemoveBookClickListener.
                                        if (downloadRunning || bookItem.isReadyToOpen()) {

                                            // 最初から読むを表示
                                            holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.play_series, 0, 0);
                                            holder.mainButton.setOnClickListener(new OpenBookClickListener(this, bookItem));
                                            if (bookItem.getBook().isNewArrival()) {
                                                holder.mainButton.setText(StringResourceIds.library_read_first);
                                                holder.readFirstButton.setVisibility(View.INVISIBLE);
                                            } else {
                                                holder.mainButton.setText(StringResourceIds.library_read_continue);
                                                holder.readFirstButton.setOnClickListener(new ShowDetailClickListener(this, bookItem));
                                            }

                                            if (holder.mainButton.getText() == null || holder.mainButton.getText().length() == 0) {
                                                holder.mainButton.setText(String.valueOf(BookSizeFormatter.getBookSizeText(bookItem)));
                                            } else {
                                                holder.mainButton.setText(holder.mainButton.getText() + "\n" + BookSizeFormatter.getBookSizeText(bookItem));
                                            }

                                        } else {
                                            holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download_stop, 0, 0);
                                            holder.mainButton.setText(StringResourceIds.library_download_cancel);

                                            if (holder.mainButton.getText() == null || holder.mainButton.getText().length() == 0) {
                                                holder.mainButton.setText(String.valueOf(BookSizeFormatter.getBookSizeText(bookItem)));
                                            } else {
                                                holder.mainButton.setText(holder.mainButton.getText() + "\n" + BookSizeFormatter.getBookSizeText(bookItem));
                                            }

                                            holder.mainButton.setOnClickListener(new RemoveBookClickListener(this, bookItem));
                                            holder.readFirstButton.setVisibility(View.INVISIBLE);
                                        }
                                        break;
                                    // A queued download also shows a cancel button, but it uses
                                    // RemoveItemClickListener.
                                    case DL_STATUS_WAIT:
                                        holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download_stop, 0, 0);
                                        holder.mainButton.setText(StringResourceIds.library_download_cancel);

                                        if (holder.mainButton.getText() == null || holder.mainButton.getText().length() == 0) {
                                            holder.mainButton.setText(String.valueOf(BookSizeFormatter.getBookSizeText(bookItem)));
                                        } else {
                                            holder.mainButton.setText(holder.mainButton.getText() + "\n" + BookSizeFormatter.getBookSizeText(bookItem));
                                        }

                                        holder.mainButton.setOnClickListener(new RemoveItemClickListener(this, bookItem));
                                        holder.readFirstButton.setVisibility(View.INVISIBLE);
                                        break;
                                }
                            } else {
                                // add
                                holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.shelfadd, 0, 0);
                                holder.mainButton.setText(StringResourceIds.library_series_addbookshelf);

                                if (holder.mainButton.getText() != null && holder.mainButton.getText().length() != 0) {
                                    holder.mainButton.setText(holder.mainButton.getText() + "\n" + BookSizeFormatter.getBookSizeText(bookItem));
                                }

                                holder.mainButton.setOnClickListener(new ProductClickListener(this, shelfBook));
                                holder.readFirstButton.setVisibility(View.INVISIBLE);
                            }

                            // Ratings are stored at double scale, so formatRating shows half the
                            // stored value. selected marks whether the book has any rating at all.
                            holder.ratingButton.setVisibility(AppConfig.bookReview ? View.VISIBLE : View.GONE);
                            holder.ratingButton.setSelected(shelfBook.getRate() > 0);
                            holder.ratingButton.setText(formatRating(shelfBook.getRate()));
                            holder.ratingButton.setOnClickListener(new BookActionClickListener(this, shelfBook, bookItem));

                        } else {
                            // Every other book, meaning a later volume or a reserved one, gets a
                            // store link button. The size line is appended only when
                            // BookSizeFormatter returns text.
                            holder.mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.store_series, 0, 0);
                            holder.mainButton.setText(StringResourceIds.library_add_series_view_store);

                            if (holder.mainButton.getText() != null && holder.mainButton.getText().length() != 0) {
                                String fileSizeText = BookSizeFormatter.getBookSizeText(bookItem);

                                if (fileSizeText != null) {
                                    holder.mainButton.setText(holder.mainButton.getText() + "\n" + fileSizeText);
                                } else {
                                    holder.mainButton.setText(holder.mainButton.getText());
                                }
                            }

                            // 試し読みボタン
                            holder.readFirstButton.setVisibility(View.VISIBLE);
                            holder.readFirstButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.trial, 0, 0, 0);
                            holder.readFirstButton.setText(StringResourceIds.library_add_series_trial_version);
                            holder.readFirstButton.setOnClickListener(new ShelfActionClickListener(this, bookItem));

                            // レーティング
                            holder.ratingButton.setVisibility(AppConfig.bookReview ? View.VISIBLE : View.GONE);
                            holder.ratingButton.setSelected(shelfBook.getRate() > 0);
                            holder.ratingButton.setText(formatRating(shelfBook.getRate()));
                            holder.ratingButton.setOnClickListener(new ShelfActionClickListenerAlt(this, shelfBook, bookItem));
                            if (bookItem.getBook().isReservationFlag()) {
                                holder.readFirstButton.setVisibility(View.INVISIBLE);
                            }
                            holder.mainButton.setOnClickListener(new StoreLinkClickListener(this, bookItem));
                            // Visibility of the store button follows AppConfig.storeLink.
                            // INVISIBLE is used here rather than GONE, so the button still takes
                            // up its space.
                            if (AppConfig.storeLink) {
                                holder.mainButton.setVisibility(View.VISIBLE);
                            } else {
                                holder.mainButton.setVisibility(View.INVISIBLE);
                            }
                            holder.goStoreButton.setVisibility(View.GONE);
                        }

                        // When SNS is enabled, the tweet button and the go-store button get their
                        // click handlers. Otherwise the tweet button is hidden and the go-store
                        // button gets no handler here.
                        if (AppConfig.useSNS) {
                            holder.tweetButton.setSelected(true);
                            holder.tweetButton.setOnClickListener(new TweetClickListener(this, shelfBook));
                            holder.goStoreButton.setOnClickListener(new BookClickListener(this, bookItem));
                        } else {
                            holder.tweetButton.setVisibility(View.INVISIBLE);
                        }

                        holder.ratingButton.setVisibility(AppConfig.bookReview ? View.VISIBLE : View.GONE);
                        holder.ratingButton.setSelected(shelfBook.getRate() > 0);
                    }
                    break;
            }

            // The row at selectedPosition is painted black while a removal is pending. No branch
            // resets this background, so a recycled view keeps it.
            if (pendingRemoval && position == selectedPosition) {
                holder.itemView.setBackgroundColor(Color.BLACK);
            }
        }

        /**
         * A detail row appears only where the very same ShelfBook object sits at both position
         * minus one and position. For example, with books [A, B, B] (the same B instance twice),
         * the types are item, item, detail, and the detail row shows B.
         */
        @Override
        public int getItemViewType(int position) {
            if(position <= 0 || books.get(position) != books.get(position - 1)) {
                return viewTypeItem;
            } else {
                return viewTypeDetail;
            }
        }

        /**
         * The row count is just the size of books, because detail rows occupy entries of their own
         * in the list.
         */
        @Override
        public int getItemCount() {
            if (books != null) {
                return books.size();
            } else {
                return 0;
            }
        }

        /**
         * A store entry opens the store with its product id under "programId". A local book opens
         * the store with its book id under "review".
         */
        public void openStore(BookItem bookItem, Context context) {
            if (bookItem.getBook().getBookId() < 0) {
                Intent intent = new Intent(context, StoreActivity.class);
                intent.putExtra("programId", bookItem.getBook().getProductId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, StoreActivity.class);
                intent.putExtra("review", bookItem.getBook().getBookId());
                context.startActivity(intent);
            }
        }

        /**
         * The stored rate is halved for the dialog, so a stored 8 shows as 4. The dialog's result
         * comes back through RatingDialogCallback.
         */
        public final void showBookMenu(final ShelfBook book, final BookItem bookItem, final Context context, FragmentManager fragmentManager) {
            Bundle shelfBundle = new Bundle();
            shelfBundle.putInt("book_rate", book.getRate() / 2);

            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.setRatingMessage(book.getTitle());
            dialogFragment.showDialog(fragmentManager, 1, shelfBundle, new RatingDialogCallback(this, context, book, bookItem));
        }

        /**
         * Values below 1 are ignored. A rating of 3 is stored as 6 on the item, and
         * RatingRegisterTask is then run with 6.
         */
        public final void updateBookProgress(BookItem bookItem, int rate) {
            if (rate < 1) {
                return;
            }
            bookItem.rateBook(rate * 2, 0);
            RatingRegisterTask task = new RatingRegisterTask(this, bookItem, rate * 2);
            task.execute();
        }

        /**
         * Ignores values below 1, and otherwise runs RatingUpdateTask with the doubled value, for
         * example 4 becomes 8.
         */
        public final void startSeriesDownload(final ShelfBook shelfBook, BookItem bookItem, final int rate) {
            if (rate < 1) {
                return;
            }
            new RatingUpdateTask(this, shelfBook, rate * 2, bookItem).execute();
        }

        /**
         * One holder type serves both layouts. findViewById returns null for ids that are missing
         * from the inflated layout, so only the fields of the matching layout are filled.
         */
        class SeriesViewHolder extends RecyclerView.ViewHolder {
            public ImageView storeImage, thumbnail, boughtIcon, reserveIcon;
            public ImageView noImage;
            public TextView title;
            public TextView author;
            public TextView publisher;

            public TextView mainButton;
            public TextView detailTitle;
            public TextView detailAuthor;
            public TextView detailPublisher;
            public TextView readFirstButton;
            public TextView ratingButton;
            public ImageView tweetButton;
            public TextView goStoreButton;
            public LinearLayout bottomPadding;

            public SeriesViewHolder(View itemView) {
                super(itemView);

                // リスト表示の項目（ローカル・ストア所蔵
                storeImage = (ImageView) itemView.findViewById(ViewIds.library_series_list_item_image_store);
                thumbnail = (ImageView) itemView.findViewById(ViewIds.library_series_list_item_image);
                noImage = (ImageView) itemView.findViewById(ViewIds.library_series_list_item_noimage);

                title = (TextView) itemView.findViewById(ViewIds.library_series_list_item_title);
                author = (TextView) itemView.findViewById(ViewIds.library_series_list_item_author);
                publisher = (TextView) itemView.findViewById(ViewIds.library_series_list_item_publisher);
                boughtIcon = (ImageView) itemView.findViewById(ViewIds.library_series_list_item_bought); // 購入フラグ用アイコン
                reserveIcon = (ImageView) itemView.findViewById(ViewIds.library_series_list_item_reserve); // 予約フラグ用アイコン

                // シリーズ詳細の各項目
                mainButton = (TextView) itemView.findViewById(ViewIds.library_series_btn_main);
                detailTitle = (TextView) itemView.findViewById(ViewIds.library_series_txt_title);
                detailAuthor = (TextView) itemView.findViewById(ViewIds.library_series_txt_author);
                detailPublisher = (TextView) itemView.findViewById(ViewIds.library_series_txt_publisher);
                readFirstButton = (TextView) itemView.findViewById(ViewIds.library_series_btn_read_first);
                ratingButton = (TextView) itemView.findViewById(ViewIds.library_series_btn_rating);
                tweetButton = (ImageView) itemView.findViewById(ViewIds.library_series_btn_tweet);
                goStoreButton = (TextView) itemView.findViewById(ViewIds.library_series_btn_go_store);
                bottomPadding = (LinearLayout) itemView.findViewById(ViewIds.library_series_bottom_padding);
            }
        }
    }

    /**
     * Removes the entry at the same index from both lists to keep them aligned, so pos must be
     * valid in both. notifyDataSetChanged runs after the listener is told, which rebinds every
     * row.
     */
    public final void removeBookAt(int pos) {
        books.remove(pos);
        thumbnailUrls.remove(pos);
        adapter.notifyItemRemoved(pos);

        if (listener != null) {
            listener.onBookRemoved();
        }
        notifyAdapter();
    }

    /**
     * The empty thumbnail string fails the https check. So the new row loads a local book's own
     * thumbnail path, or shows the store entry without a network cover.
     */
    public final void insertBookAt(ShelfBook shelfBook, int position) {
        books.add(position, shelfBook);
        thumbnailUrls.add(position, "");
        adapter.notifyItemInserted(position);

        if (listener != null) {
            listener.onBookAdded();
        }

        // Scroll so that the inserted book comes into view
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCheck = layoutManager.findLastVisibleItemPosition();
        int secondCheck = layoutManager.findLastCompletelyVisibleItemPosition();
        int thirdCheck = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstCheck != position) {
            // Example: inserting at 5 while rows 2 to 7 are visible and row 6 is the last fully
            // visible row. Here previous is 4, which matches neither check, and 5 is not the first
            // fully visible row (2), so no scroll happens.
            int previous = position - 1;
            if (firstCheck != previous && secondCheck != previous) {
                if (position == thirdCheck) {
                    recyclerView.scrollToPosition(previous);
                }
                return;
            }
        }
        recyclerView.scrollToPosition(position);
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts a stored double-scale rate to the number shown. For example, 6 becomes "3", while 5
     * or 0 become an empty string.
     */
    public String formatRating(int rate) {
        return (rate > 0 && rate % 2 == 0 ? String.valueOf(rate / 2) : "");
    }

    /**
     * The query string handed to BookService by LoadSeriesTask. setSearchKeyword assigns it and
     * immediately starts a search.
     */
    public String searchKeyword;

    /**
     * Loads store titles for the series off the main thread and merges them into the list. The
     * progress type exists only so that publishProgress can trigger a refresh of the list.
     */
    private class LoadSeriesTask extends AsyncTask<Void, Program, Program[]> {

        // The store results that are new to the list. onPostExecute merges them into books on the
        // main thread, and a cancelled task never gets there.
        private final List<ShelfBook> found = new ArrayList<>();

        @Override
        public void onPreExecute() {
        }

        /**
         * publishProgress is called from onPostExecute, so this runs later on the main thread,
         * after onPostExecute has finished rebuilding thumbnailUrls.
         */
        @Override
        public void onProgressUpdate(Program... programs) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public Program[] doInBackground(Void... voids) {
            // Title numbers and product ids of the books already listed are collected first, so
            // that duplicates of local books can be left out.
            List<Integer> titleNos = new ArrayList<>();
            List<String> productIds = new ArrayList<>();

            for (int i = 0; i < books.size(); i++) {
                ShelfBook shelfBook = books.get(i);

                titleNos.add(shelfBook.getTitleNo());
                productIds.add(shelfBook.getProductId());
            }

            // Runs the store search with the current searchKeyword. An empty or null program array
            // skips the merge, and onPostExecute then changes nothing.
            Program[] programs = new BookService().searchBooks(searchKeyword, 30, "", null).getProgramArray();

            if (programs != null && programs.length > 0) {

                for (Program p : programs) {
                    String authorString = "";
                    Author[] authors = p.getAuthorArray();

                    if (authors != null && authors.length > 0) {
                        StringBuilder builder = new StringBuilder();

                        // Every author name is followed by the separator, including the last one.
                        // For example, authors A and B give "A > B > ".
                        for (Author author : authors) {
                            builder.append(author.getName());
                            builder.append(" > ");
                        }
                        authorString = builder.toString();
                    }

                    String itemId = null;
                    long fileSize = 0;
                    boolean reservationFlag = false;
                    boolean bought = false;
                    Item[] items = p.getItemArray();
                    if (items != null && items.length > 0) {

                        Item item = null;

                        // The loop overwrites its values on each pass, so only the last item's
                        // bought flag, item id, preorder status and file size are kept.
                        for (Item i : p.getItemArray()) {
                            item = i;
                            bought = item.isBoughtFlag();
                            itemId = item.getItemId();
                            reservationFlag = item.isPreorderStatus();
                            fileSize = item.getFileSize();                            }                        }

                    // Both branches leave bProd equal to bought.
                    boolean bProd = false;
                    if (bought && (titleNos.contains(p.getTitleNo()) == false)) {
                        bProd = true;
                    } else {
                        bProd = bought;
                    }

                    Publisher publisher = p.getPublisher();
                    // The -1 book id and -1 download status mark the entry as a store title. It is
                    // built as not downloaded and not new, with a delivery date of 0.
                    ShelfBook shelfBook = new ShelfBook(-1,
                            p.getTitle(),
                            authorString,
                            publisher.getName(),
                            p.getRating(),
                            p.getThumbnailUrl(),
                            p.getTitleNo(),
                            bProd,
                            itemId,
                            -1,
                            false,
                            p.getProgramId(),
                            false,
                            fileSize,
                            "item",
                            reservationFlag,
                            0L);

                    // A result is skipped when it is a first volume whose title number is already
                    // listed, or when its product id is already listed. Results are not checked
                    // against each other, because the two lookup lists are not updated here.
                    if (shelfBook.isFirstVolume()) {
                        if (titleNos.contains(shelfBook.getTitleNo())) {
                            continue;
                        }
                    }

                    if (productIds.contains(shelfBook.getProductId())) {
                        continue;    // skip
                    }

                    found.add(shelfBook);

                }
            }

            return programs;
        }

        @Override
        public void onPostExecute(Program[] programs) {
            if (programs != null && programs.length > 0) {
                // Merges on the main thread, then clears thumbnailUrls and refills it from books
                // after any removal and sort. This keeps index i of both lists describing the same
                // book.
                books.addAll(found);
                thumbnailUrls.clear();

                if (books.size() > 1) {
                    // A pending removal is applied by index before sorting, so selectedPosition
                    // refers to the order the list had before the merge sort. The removal changes
                    // only books, and thumbnailUrls is rebuilt below.
                    if (pendingRemoval) {
                        pendingRemoval = false;
                        books.remove(selectedPosition);
                    }

                    Collections.sort(books, new TitleNoComparator());
                    publishProgress(programs);
                }

                for (int i = 0; i < books.size(); i++) {
                    ShelfBook shelfBook = books.get(i);
                    thumbnailUrls.add(shelfBook.getThumbnailPath());
                }
            }

            // loadTask is cleared here, when the work finishes, and not by a cancelled task, which
            // would clear the newer one. startSearch only cancels a task that is still referenced.
            loadTask = null;
        }
    }

    /**
     * Asks the main library frame to reload its data. The instanceof check skips the call when the
     * frame holds another kind of fragment, or none at all.
     */
    public final void refreshLibraryFrame() {
        Fragment fragment = getLibraryActivity().getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment) {
            ((LibraryBaseFragment) fragment).reloadLibraryData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only prepares the list. setupRecyclerView later attaches a new layout manager and the
        // adapter.
        rootView = inflater.inflate(LayoutRes.library_btm_series, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.btm_series);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(null));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * State shared with the listener classes. downloadRunning changes which button a running
     * download shows. pendingRemoval enables the detail buttons, the highlight and the deferred
     * removal at selectedPosition.
     */
    public boolean downloadRunning = false;
    public boolean initialLoading = false;
    public boolean pendingRemoval = false;
    public int selectedPosition;

    /* ----- access from the listeners ----- */
    public static boolean getPendingRemoval(SeriesFragment f) { return f.pendingRemoval; }
    public static void setPendingRemoval(SeriesFragment f, boolean pending) { f.pendingRemoval = pending; }
    public static int getSelectedPosition(SeriesFragment f) { return f.selectedPosition; }
    public static void setSelectedPosition(SeriesFragment f, int position) { f.selectedPosition = position; }
    public static boolean isInitialLoading(SeriesFragment f) { return f.initialLoading; }
    public static void setInitialLoading(SeriesFragment f, boolean loading) { f.initialLoading = loading; }
    public static void setDownloadRunning(SeriesFragment f, boolean running) { f.downloadRunning = running; }
    public static SeriesAdapter getAdapter(SeriesFragment f) { return f.adapter; }
    public static RecyclerView getRecyclerView(SeriesFragment f) { return f.recyclerView; }
    public static void removeBook(SeriesFragment f, int position) { f.removeBookAt(position); }
    public static void insertBook(SeriesFragment f, ShelfBook book, int position) { f.insertBookAt(book, position); }
    public static void refreshFrame(SeriesFragment f) { f.refreshLibraryFrame(); }

    /**
     * The order matters here. The adapter is built before setSearchKeyword, because startSearch
     * attaches the adapter and the search reads books. startSearch then replaces both lists and
     * reloads the local books, which the adapter reads through the fragment's fields.
     */
    public final void setupRecyclerView() {

        adapter = new SeriesAdapter(getFragmentManager());
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.btm_series);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //スクロールが変更されたときのイベントリスナーを定義
        recyclerView.addOnScrollListener(new BookshelfScrollListener(this));

        setSearchKeyword(buildSeriesQuery());
        new NetUtility().initialize();
        initialLoading = true;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(Views views) {
        // Reads the Book stored by newInstance. Without it, no list is set up here, and the list
        // is built only when onResume calls setupRecyclerView.
        Book b = (Book)getArguments().get("book");
        if (b != null) {
            applyBook(b);
        }

        // Puts the series app bar into the sheet, then adds the speed dial, the sheet callback and
        // the book listener, all bound to this fragment and its views.
        LibraryBottomSheetAppBarFragment fragment = new LibraryBottomSheetAppBarFragment();
        fragment.setListener(new BottomSheetAppBarListener(this));

        replaceContent(fragment);

        setupSpeedDial();

        setCallback(new ShelfPanelCallback(this, views));

        listener = new ShelfPanelListener(this, views);
    }

    /**
     * Takes the series id from the book and looks up its title id only for positive ids, then
     * rebuilds the list and search.
     */
    public final void applyBook(Book b) {
        seriesId = b.getBookId();

        if (seriesId > 0) {
            titleId = NativeMethod4Common.instance.getTitleId(seriesId, null);
        }

        setupRecyclerView();
    }

    /**
     * Setting a keyword always starts a new search.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        startSearch();
    }

    /**
     * Resets both lists, reattaches the adapter and reloads the local books before starting the
     * search. The previous task is cancelled so that its results are not merged into the new
     * lists.
     */
    public void startSearch() {
        books = new ArrayList<>();
        thumbnailUrls = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        populateSeriesBooks();

        if (this.loadTask != null) {
            // cancel(false) does not interrupt a doInBackground that is already running. It only
            // stops that task's results from being merged, as its onPostExecute is not called.
            this.loadTask.cancel(false);
        }

        this.loadTask = new LoadSeriesTask();
        this.loadTask.execute();
    }

    /**
     * Builds the store query for the series: book type, series order, ebook flag, the title id,
     * the safe-search flag (1 when enabled, otherwise 0), the preorder flag and the version value.
     */
    public final String buildSeriesQuery() {
        String queryStr = "bookType=0" +
                "&order=series" +
                "&ebookFlag=1" +
                "&titleId=" + titleId +
                "&displayCtrl=" + (AppSettings.isStoreSafeSearch() ? "1" : "0")
                + "&preorderFlag=2"
                + "&ver=2.0.0.0";

        StringBuilder buf = new StringBuilder();
        buf.append(queryStr);

        queryStr = new String(buf);

        return queryStr;
    }

    /**
     * Without a network connection, shows an error dialog with id 1000 and returns before
     * registering the callback. Otherwise the callback is registered with the app state before the
     * action starts.
     */
    public void startDownload(BookItem bookItem, DownloadServiceManager.DownloadListener downloadCallback, Context context) {
        if (!NetworkUtils.hasNetworkCapability()) {
            Bundle bundle = new Bundle();
            bundle.putInt("titleId", StringResourceIds.library_download_start);
            bundle.putInt("messageId", StringResourceIds.error_network);
            new BaseDialogFragment().showDialog(getFragmentManager(),
                    1000, bundle, null);
            return;
        }

        EbookApplication.getAppState().addListener(downloadCallback);
        handleBookAction(bookItem, context);
    }

    /**
     * Chooses the action from the item's state. A downloaded item is left alone. An item that is
     * downloading is cancelled, because stop is passed as false. Anything else is queued with a
     * RedownloadTask on the user-interface executor.
     */
    public void handleBookAction(BookItem bookItem, Context context) {
        if (bookItem.isDownloaded()) {
            return;

        } else if (bookItem.isDownloading()) {
            stopOrCancelDownload(bookItem, false, context);

        } else {
            new RedownloadTask(this,SequentialTask.ExecutorType.UserInterface,  bookItem, context).execute2();
        }
    }

    /**
     * The book's id is given priority in the app state before its status changes. A stop only
     * marks the item, while a cancel also shows a short toast. The list is then redrawn so the
     * buttons match the new status.
     */
    public void stopOrCancelDownload(BookItem bookItem, boolean stop, Context context) {
        EbookApplication.getAppState().setPriority(bookItem.getBook().getBookId());

        if (stop) {
            bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_STOP);

        } else {
            bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_CANCEL);
            Toast.makeText(context, StringResourceIds.library_download_cancel_message, Toast.LENGTH_SHORT).show();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The same listener is stored on the item and registered with the app state, so download
     * progress events reach this fragment.
     */
    public DownloadServiceManager.DownloadListener createDownloadCallback(final BookView.Tagged tagged, final BookItem b) {
        DownloadStatusListener downloadCallback = new DownloadStatusListener(this, b);
        b.setDownloadListener(downloadCallback);
        EbookApplication.getAppState().addListener(downloadCallback);
        return downloadCallback;
    }

    /**
     * Opens the book progressively, not from the first page, whether or not its download is
     * complete.
     */
    public void readBook(BookItem bookItem, Context context) {
        openViewer(bookItem, false, true, context);
    }

    /**
     * Opens only when the download is progressive or complete, and only if the native lookup
     * returns at least one file path. The first path becomes the intent data, and the auto-started
     * viewer count is reset to 0 before the launch.
     */
    public void openViewer(BookItem bookItem, boolean fromFirst, boolean progressive, Context context) {
        if (progressive || bookItem.isDownloaded()) {

            Intent i = new Intent(context, ViewerActivity.class);
            i.putExtra("fromFirst", fromFirst);
            i.putExtra("bookId", bookItem.getBook().getBookId());
            i.putExtra("progressive", progressive);

            String[] bookPaths = (String[]) NativeMethod4Viewer.instance.getFilePath (bookItem.getBook().getBookId(), false, null);

            if (bookPaths != null && bookPaths.length > 0) {
                AppSettings.setAutoStartedViewerCount(0);

                Uri uri = Uri.fromFile(new File(bookPaths[0]));
                i.setData(uri);

                context.startActivity(i);
            }
        }
    }

    /**
     * Opens the sample screen for the book's product id under "programId".
     */
    public void openSampleActivity(BookItem bookItem, Context context) {
        String productId = bookItem.getBook().getProductId();
        Intent i = new Intent(context, SampleActivity.class);
        i.putExtra("programId", productId);
        context.startActivity(i);
    }

    /**
     * The query is passed both to the task's constructor and to execute2.
     */
    public void runSearch(String query, String bookStoreName) {
        new BookIdLookupTask(this, query, bookStoreName).execute2(query);
    }

    /**
     * Casts the host activity, so the fragment is expected to live in a LibraryActivity. It
     * returns null while the fragment is detached.
     */
    public LibraryActivity getLibraryActivity() {
        return (LibraryActivity) getActivity();
    }

    /**
     * Stores the item's Book as a Parcelable under "book", the key that initViews reads back to
     * set up the series.
     */
    public static SeriesFragment newInstance(BookItem book) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("book", book.getBook());

        SeriesFragment seriesFragment = new SeriesFragment();
        seriesFragment.setArguments(bundle);
        return seriesFragment;
    }
}
