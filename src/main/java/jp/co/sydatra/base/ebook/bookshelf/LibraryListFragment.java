/*
 * Shows the library as a vertically scrolling list of shelves in a BookView, with a side detail
 * panel on tablets in landscape and an inline detail slide under a tapped cover otherwise.
 * computeLayoutSizes gives each shelf an offsetY height from scaled item sizes, and
 * computeOffsetForPosition sums those heights to turn a shelf index and book position into a
 * scroll offset for restoreScrollPosition and moveBookToShelf. isDetailOpen and selectedBookId
 * hold the inline selection that toggleBookDetail sets and updateDetailPanel clears. The static
 * call and get helpers give listener classes access to these fields and methods.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

/**
 * 書棚(縦スクロールタイプ)を表示
 *
 */
public class LibraryListFragment extends LibraryBaseFragment {

    /**
     * Unscaled defaults; computeLayoutSizes overwrites them with the same bases multiplied by
     * displayScale.
     */
    public float itemWidth  = 160f;
    public float itemHeight = 116f;
    public float itemMargin = 1f;
    public float shelfSideWidth = 40f;

    /**
     * Copies the static values as they are when the fragment is constructed; before onCreateView
     * first sets them they are 0, and computeLayoutSizes recomputes both with scaling.
     */
    public float horizontalPadding = basePadding;
    public float shelfGap = baseGap;

    public int groupNameColor = Color.DKGRAY;
    public Drawable backgroundDrawable = new ColorDrawable(Color.LTGRAY);

    /**
     * Static, so shared by every instance; onCreateView sets 50 and 10 on tablets or 40 and 10 on
     * phones, but leaves them untouched when AppConfig.simpleBookShelf is set.
     */
    public static int baseGap;
    public static int basePadding;

    /**
     * Assigned only in the tablet branch of onCreateView; onResume and onConfigurationChanged
     * touch it only when isTablet is true.
     */
    public View detailView;
    public boolean isDetailOpen = false;
    /**
     * -1 means no inline selection; toggleBookDetail sets the tapped book's id and
     * updateDetailPanel resets it.
     */
    public int selectedBookId = -1;
    public boolean isLandscape;
    /**
     * Read from the shelf model in onResume on tablets; a negative value makes the empty-detail
     * placeholder visible.
     */
    public int lastBookId = -1;
    public boolean isTablet = false;

    /* ----- access from the listeners ----- */
    public static float getItemWidth(LibraryListFragment f) { return f.itemWidth; }
    public static float getItemHeight(LibraryListFragment f) { return f.itemHeight; }
    public static float getItemMargin(LibraryListFragment f) { return f.itemMargin; }
    public static float getShelfSideWidth(LibraryListFragment f) { return f.shelfSideWidth; }
    public static float getShelfGap(LibraryListFragment f) { return f.shelfGap; }
    public static int getSelectedBookId(LibraryListFragment f) { return f.selectedBookId; }
    public static boolean isDetailOpen(LibraryListFragment f) { return f.isDetailOpen; }
    public static boolean isLandscape(LibraryListFragment f) { return f.isLandscape; }
    public static int getLastBookId2(LibraryListFragment f) { return f.lastBookId; }
    public static void setLastBookId(LibraryListFragment f, int bookId) { f.lastBookId = bookId; }
    public static void callUpdateSizes(LibraryListFragment f) { f.computeLayoutSizes(); }
    public static void callSelectCurrentBook(LibraryListFragment f) { f.selectCurrentBook(); }
    public static void callBindBookDetail(LibraryListFragment f, BookCoverView cover) { f.bindBookDetail(cover); }
    public static void callLayoutShelf(LibraryListFragment f, PageItem overlay) { f.layoutShelf(overlay); }
    public static BookItem.BookItemListener callCreateDetailCallback(LibraryListFragment f, PageItem overlay, BookCoverView cover) { return f.createDetailCallback(overlay, cover); }
    /**
     * callOnBookSelected forwards to toggleBookDetail, and callRefreshDetail below forwards to
     * refreshShelfView.
     */
    public static void callOnBookSelected(LibraryListFragment f, PageItem overlay, BookCoverView cover) { f.toggleBookDetail(overlay, cover); }
    public static void callUpdateDetailPanel(LibraryListFragment f, boolean force) { f.updateDetailPanel(force); }
    public static void callRefreshDetail(LibraryListFragment f) { f.refreshShelfView(); }

    @Override
    public void refreshShelfAdapter() {

    }

    @Override
    public BookShelfModel getLibraryData() {
        return libraryData;
    }

    @Override
    public void refreshShelfView() {
        // Closes any open inline detail slide, or only updates the speed dial when none is open.
        updateDetailPanel(true);
    }

    @Override
    public void refreshBookAdapter() {
        refreshShelfView();
        // Extents are updated after the detail is closed, so the closed layout is what gets
        // measured.
        itemLoader.updateExtents();
    }

    /**
     * A smart library allows it only while LibrarySecretUtils reports unlocked; any other library
     * always allows it. onPause uses this to decide whether to capture a thumbnail.
     */
    public final boolean isSyncAllowed() {
        if (libraryData.isSmart()) {
            return LibrarySecretUtils.isUnlocked();
        } else {
            return true;
        }
    }

    /**
     * Saves the reading position from the loader's first item: its index among shelves, plus the
     * selected cover's index in that shelf and its book id. With no selected cover, position and
     * bookId stay 0 and are still saved; with no first item nothing is saved.
     */
    public final void selectCurrentBook() {
        final PageItem firstItem = (PageItem) itemLoader.getFirstItem();
        if (firstItem == null)
            return;

        int shelfIndex = itemLoader.indexOf(firstItem);

        BookCoverView selectedView = (BookCoverView) firstItem.getSelectedItem();
        int position = 0;
        int bookId = 0;
        if (selectedView != null) {
            final BookItem book = (BookItem) selectedView.getTag();
            position = firstItem.indexOf(selectedView);
            bookId = book.getBook().getBookId();
            ((ShelfController) firstItem.getTag()).updateLastReading(position, bookId);
        }
        libraryData.saveLastReadingPosition(shelfIndex, position, bookId);
    }

    /**
     * Sizes are computed first because computeOffsetForPosition reads the offsetY values that
     * computeLayoutSizes fills in.
     */
    public final void restoreScrollPosition() {
        computeLayoutSizes();
        itemLoader.setListener(new BookshelfEditListener(this));

        GridItemListener listener = new GridItemListener(this);
        ItemRecycleListener recycleListener = new ItemRecycleListener(this);
        itemLoader.setItemAdapter(new ShelfItemFactory(this, listener, recycleListener));
        // Uses the shelf index and book position saved by selectCurrentBook.
        float offset = computeOffsetForPosition(libraryData.getBookShelf().getLastShelfIndex(), libraryData.getBookShelf().getLastBookPosition());

        // 一旦Tweenをオフにしてスクロール
        Tween tween = Tween.createForThread();
        tween.setRepeating(false);
        itemLoader.scrollTo(offset);
        // createForThread and release bracket only the scroll, the same pairing
        // IndexSelectListener uses around updateBounds.
        Tween.release();

        itemLoader.updateExtents();
    }

    public final void initTouchHandler() {
        listener = new LibraryBookActionHandler(this);
    }

    public final void refreshLayout() {
        if (itemLoader != null) {
            computeLayoutSizes();
            itemLoader.updateExtents();
        }
    }

    /**
     * Recomputes scaled sizes and each shelf's height, then scrolls to the total height. With
     * displayScale 2 and shelfGap 40, itemWidth is 320 and itemMargin 2, so a shelf of 3 books
     * gets offsetY 40 + (320 + 4 + 8) * 3 = 1036, and an empty shelf gets 80.
     */
    public final void computeLayoutSizes() {
        if (libraryData == null)
            return;

        itemWidth = 160 * displayScale;
        itemHeight = 116 * displayScale;
        itemMargin = 1 * displayScale;
        // A seventh of the item width, about 45.7 when itemWidth is 320.
        shelfSideWidth = itemWidth / 7;

        horizontalPadding = basePadding * displayScale;
        // The gap scales with textScale while every other size scales with displayScale.
        shelfGap = baseGap * textScale;

        float offset = 0;

        for (ShelfController shelf : libraryData.getSectionsReadOnly()) {
            for (BookItem book : shelf.getUnmodifiableBooks()) {
                // Width of the cover when its height is itemWidth: a 600 by 800 thumbnail with
                // itemWidth 320 gives 240. The arithmetic is float, so a zero thumbnail height
                // yields Infinity or NaN rather than an exception.
                book.coverLeft = book.getBook().getThumbnailWidth() * itemWidth / book.getBook().getThumbnailHeight();
                book.coverTop = itemWidth;
            }

            if (shelf.getShelf().getBookCount() == 0) {
                shelf.offsetY = shelfGap * 2;
            } else {
                shelf.offsetY = shelfGap + (itemWidth + (itemMargin * 2) + 8) * shelf.getShelf().getBookCount();
            }

            // Each shelf adds its height plus padding above and below, for example 1036 + 2 * 20 =
            // 1076.
            offset += shelf.offsetY + horizontalPadding * 2;
        }
        // Scrolls to the total height minus the start margin, clamped at 0.
        itemLoader.scrollTo(Math.max(0, offset - itemLoader.getStartMargin()));
    }

    @Override
    public void onPause() {
        // Closes the inline detail before the position is saved and the adapter is detached.
        refreshShelfView();
        if (itemLoader != null) {
            selectCurrentBook();
            if (isSyncAllowed()) {
                captureThumbnail(itemLoader.getView());
            }
            // The adapter is removed only after selectCurrentBook and the thumbnail capture have
            // read the loader's items.
            itemLoader.setItemAdapter((FlowLayout.ItemAdapter) null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (libraryData != null) {
            if (isTablet) {
                lastBookId = libraryData.getBookShelf().getLastBookId();
                if (lastBookId < 0) {
                    // Shows the placeholder before the reload, so the panel is not blank while no
                    // book is selected.
                    detailView.findViewById(ViewIds.library_list_detail_empty).setVisibility(View.VISIBLE);
                }
            }
            reloadLibraryData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshShelfView();

        if (isTablet) {
            // The side panel is shown only in landscape; in portrait, details appear inline
            // through toggleBookDetail.
            isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            detailView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            refreshLayout();
        }
    }

    public static LibraryListFragment newInstance(Bundle arguments) {
        LibraryListFragment f = new LibraryListFragment();
        // A null Bundle is replaced with an empty one, so onCreateAnimation can read "toSelector"
        // from getArguments.
        if (arguments == null) arguments = new Bundle();
        f.setArguments(arguments);
        f.initTouchHandler();
        return f;
    }

    /**
     * Colours only the label and the space after it. For label "Title" and value "Foo" the text is
     * "Title Foo" with the span over 0 to 6. A null label leaves the value uncoloured, and both
     * null give an empty builder.
     */
    public static SpannableStringBuilder buildSpannedLabel(String label, String value, int labelColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (label != null) {
            builder.append(label);
            builder.append(" ");
            int ellipIndex = builder.length();
            builder.setSpan(new ForegroundColorSpan(labelColor), 0, ellipIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (value != null) builder.append(value);
        return builder;
    }

    @Override
    public void refreshBookView() {
        if (libraryData == null || itemLoader == null)
            return;

        // Resources.getColor with a Theme argument exists only from API 23, so older releases use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemLoader.setBackground(new ColorDrawable(getResources().getColor(ColorRes.background_primary, null)));
        } else {
            itemLoader.setBackground(new ColorDrawable(getResources().getColor(ColorRes.background_primary)));
        }
        // The loader stays disabled until something enables it again; registerCallback calls this
        // before reloading the shelves.
        itemLoader.setEnabled(false);
    }

    /**
     * Sums the heights and paddings of the shelves before shelfIndex, then adds shelfGap and whole
     * item steps for bookPosition. With shelves of offsetY 1036 and 80 and horizontalPadding 20,
     * index 2 and position 1 give 1076 + 120 + 40 + 332 = 1568.
     */
    public final float computeOffsetForPosition(int shelfIndex, int bookPosition) {
        if (libraryData == null)
            return 0;

        float offset = 0;
        for (int i = 0; i < shelfIndex; i++) {
            // Indices past the last shelf add nothing instead of throwing.
            if (i < libraryData.getSectionsReadOnly().size()) {
                offset += libraryData.getSectionsReadOnly().get(i).offsetY + horizontalPadding * 2;
            }
        }
        // Position 0 gives the shelf's top with no gap added.
        if (bookPosition > 0) {
            offset += shelfGap;
        }

        return offset + (itemWidth + (itemMargin * 2) + 8) * bookPosition;
    }

    /**
     * Fills the side panel with the cover's book. The panel's tag is set to the book, the
     * thumbnail falls back to defaultCover when the cover has no bitmap, and labels are coloured
     * with the main colour. Extra detail arrives through BookDetailBinder from the native call,
     * and the buttons depend on the download status.
     */
    public final void bindBookDetail(BookCoverView cover) {
        final BookItem book = (BookItem) cover.getTag();
        View detailPanel = detailView;
        detailPanel.setTag(book);
        Bitmap bitmap = cover.getFrameNode().getBitmap();
        if (bitmap != null) {
            ((ImageView) detailPanel.findViewById(ViewIds.library_detail_image_thumbnail)).setImageBitmap(bitmap);
        } else {
            ((ImageView) detailPanel.findViewById(ViewIds.library_detail_image_thumbnail)).setImageBitmap(defaultCover);
        }
        int color = ContextCompat.getColor(getActivity(), ColorRes.main);
        SpannableStringBuilder description = buildSpannedLabel(getString(StringResourceIds.library_label_title), book.getBook().getTitle(), color);
        SpannableStringBuilder author = buildSpannedLabel(getString(StringResourceIds.library_label_author), book.getBook().getAuthor(), color);
        SpannableStringBuilder publisher = buildSpannedLabel(getString(StringResourceIds.library_label_publisher), book.getBook().getPublisher(), color);

        ((TextView) detailPanel.findViewById(ViewIds.library_detail_txt_title)).setText(description);
        ((TextView) detailPanel.findViewById(ViewIds.library_detail_txt_author)).setText(author);
        ((TextView) detailPanel.findViewById(ViewIds.library_detail_txt_publisher)).setText(publisher);

        final TextView txtReadingLimit = detailPanel.findViewById(ViewIds.library_detail_txt_readlimit);
        final TextView txtRedownloadLimit = detailPanel.findViewById(ViewIds.library_detail_txt_redownloadlimit);

        // Each limit row is shown only for a positive limit; when the flag is off, both rows keep
        // whatever visibility they had.
        if (AppConfig.limitDateEnabled) {
            if (book.getBook().getReadingLimit() > 0) {
                txtReadingLimit.setVisibility(View.VISIBLE);
                txtReadingLimit.setText(buildSpannedLabel(getString(StringResourceIds.library_reading_limit), formatDateTime(book.getBook().getReadingLimit()), color));
            } else {
                txtReadingLimit.setVisibility(View.GONE);
            }
            if (book.getBook().getRedownloadLimit() > 0) {
                txtRedownloadLimit.setVisibility(View.VISIBLE);
                txtRedownloadLimit.setText(buildSpannedLabel(getString(StringResourceIds.library_redownload_limit), formatDateTime(book.getBook().getRedownloadLimit()), color));
            } else {
                txtRedownloadLimit.setVisibility(View.GONE);
            }
        }
        NativeMethod4Library.instance.getListBookDetail(book.getBook().getBookId(), true, new BookDetailBinder(this, color, detailPanel));

        final TextView mainButton = detailPanel.findViewById(ViewIds.library_detail_btn_main);
        final View readFirstButton = detailPanel.findViewById(ViewIds.library_detail_btn_read_first);
        final View checkNext = detailPanel.findViewById(ViewIds.library_detail_btn_check_next);
        switch (book.getDownloadStatus()) {
            // A finished download shows both the main read button and the read-first button.
            case DL_STATUS_COMPLETED:
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.read_continue, 0, 0);
                if (book.getBook().isNewArrival()) {
                    mainButton.setText(StringResourceIds.library_read_first);
                } else {
                    mainButton.setText(StringResourceIds.library_read_continue);
                }
                mainButton.setOnClickListener(new ItemDetailClickListener(this, book));
                readFirstButton.setOnClickListener(new BookItemClickListener(this, book));
                readFirstButton.setVisibility(View.VISIBLE);
                break;
            case DL_STATUS_WAIT:
            case DL_STATUS_RUNNING:
                // A book still downloading that is already ready to open gets a read button;
                // otherwise the main button cancels the download.
                if (book.isReadyToOpen()){
                    mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.read_continue, 0, 0);
                    if (book.getBook().isNewArrival()) {
                        mainButton.setText(StringResourceIds.library_read_first);
                    } else {
                        mainButton.setText(StringResourceIds.library_read_continue);
                    }
                    mainButton.setOnClickListener(new BookItemDetailClickListener(this, book));
                } else {
                    mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download_stop, 0, 0);
                    mainButton.setText(StringResourceIds.library_download_cancel);
                    mainButton.setOnClickListener(new BookItemOpenClickListener(this, book));
                }
                readFirstButton.setVisibility(View.GONE);
                break;
            case DL_STATUS_PAUSE:
            case DL_STATUS_ERROR:
            case DL_STATUS_CANCEL:
            case DL_STATUS_STOP:
                // Paused, failed, cancelled or stopped downloads get a start-download button,
                // which also receives the cover.
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.download, 0, 0);
                mainButton.setText(StringResourceIds.library_download_start);
                mainButton.setOnClickListener(new BookItemSortClickListener(this, book, cover));
                readFirstButton.setVisibility(View.GONE);
                break;
            // Other statuses leave the buttons as a previously shown book set them.
            default:
                break;
        }

        // The check-next button appears only for store purchases when AppConfig.beforeAndNext is
        // on.
        if (AppConfig.beforeAndNext && book.isStorePurchase()) {
            checkNext.setVisibility(View.VISIBLE);
            checkNext.setOnClickListener(new BookItemRemoveClickListener(this, book));
        } else {
            checkNext.setVisibility(View.GONE);
        }

        // Hides the empty placeholder that onResume may have shown.
        detailPanel.findViewById(ViewIds.library_list_detail_empty).setVisibility(View.GONE);
    }

    /**
     * Applies the sizing from computeLayoutSizes to one shelf and gives the overlay that height.
     * It stores the loader's view width in the shelf's velocity, and does nothing when the overlay
     * has no controller tag or no loader exists.
     */
    public final void layoutShelf(PageItem overlay) {
        ShelfController shelfGroup = (ShelfController) overlay.getTag();
        if (shelfGroup == null || itemLoader == null)
            return;

        float maxWidth = itemLoader.getViewWidth();

        for (int i = 0; i < shelfGroup.getUnmodifiableBooks().size(); i++) {
            BookItem book = shelfGroup.getUnmodifiableBooks().get(i);

            book.coverLeft = book.getBook().getThumbnailWidth() * itemWidth / book.getBook().getThumbnailHeight();
            book.coverTop = itemWidth;
        }
        shelfGroup.velocity = maxWidth;

        if (shelfGroup.getShelf().getBookCount() == 0) {
            shelfGroup.offsetY = shelfGap * 2;
        } else {
            shelfGroup.offsetY = shelfGap + (itemWidth + (itemMargin * 2) + 8) * shelfGroup.getShelf().getBookCount();
        }

        overlay.setViewHeight(shelfGroup.offsetY);
    }

    public final BookItem.BookItemListener createDetailCallback(PageItem overlay, BookCoverView cover) {
        return new ListItemUpdateListener(this, cover, overlay);
    }

    @Override
    public void moveBookToShelf(ShelfController target, final BookItem book) {
        // The model's shelf index and book position are converted by subtracting 1 before use.
        int targetShelfIndex = target.getShelf().getIndex() - 1;
        int targetBookPosition = book.getBook().getShelfPosition() - 1;
        // Aims a third of the start margin above the book's offset.
        float offset = computeOffsetForPosition(targetShelfIndex, targetBookPosition) - (itemLoader.getStartMargin() / 3);
        // Clamped to the range 0 to the current scroll state, so an offset of 500 with scroll
        // state 300 becomes 300.
        offset = Math.max(0, Math.min(offset, itemLoader.getScrollState()));
        itemLoader.scrollTo(offset);
        itemLoader.updateBounds();
        refreshShelfView();
        // Bounds and the closed detail are refreshed first, so the visitor sees the items at the
        // new scroll position.
        itemLoader.forEachItem(new BookPositionSelectListener(this, targetShelfIndex, targetBookPosition, book));
    }

    @Override
    public void registerCallback(final LibraryDataCallback callback) {
        if (libraryData == null || itemLoader == null)
            return;

        // 表示内容更新
        refreshBookView();

        // The caller's callback is wrapped in LibraryReloadCallback, which receives the reload
        // result.
        libraryData.reloadShelves(new LibraryReloadCallback(this, callback), true);
    }

    /**
     * The list's counterpart of BookshelfFragment.closeSelection: the speed dial follows the
     * detail panel, hidden while it opens and shown again as it closes.
     */
    public final void resetSelection(boolean animate) {
        updateFabVisibility(animate);
    }

    /**
     * In portrait with a slide open, it closes the slide, clears the selection and lets
     * ItemSelectListener visit every item. Otherwise it only updates the speed dial, and only
     * while the data is neither reloading nor closed; in landscape isDetailOpen is not cleared
     * here.
     */
    public final void updateDetailPanel(boolean force) {
        if (isDetailOpen && !isLandscape) {
            resetSelection(force);
            isDetailOpen = false;
            selectedBookId = -1;
            itemLoader.forEachItem(new ItemSelectListener(this));
            itemLoader.updateBounds();
        } else if (!libraryData.reloading && !libraryData.closed) {
            resetSelection(force);
        }
    }

    /**
     * Ignored in landscape, where the side panel shows details.
     */
    public final void toggleBookDetail(PageItem overlay, BookCoverView cover) {
        if (isLandscape)
            return;

        BookItem book = (BookItem) cover.getTag();
        // False when the overlay already shows this book, so tapping the same cover again closes
        // its slide.
        boolean isSelect = !(overlay.getOverlay() != null && overlay.getOverlay().getTag() == book);

        // Any open slide is closed first, animated only when this tap opens a new one.
        updateDetailPanel(!isSelect);
        isDetailOpen = isSelect;
        if (isDetailOpen) {
            // isDetailOpen is true here, so this always passes false.
            resetSelection(!isDetailOpen);
            final BookDetailSlide indicator = createBookDetailPage(cover, book);
            selectedBookId = book.getBook().getBookId();

            itemLoader.resetScroll();

            // Places the slide directly below the cover.
            indicator.setOffset(cover.getNode().getPosition()[1] + BookCoverView.viewHeightOf(cover));
            // For example, itemHeight 232 gives 120.
            indicator.buildIndicator(itemHeight / 2 + 4);

            overlay.setOverlay(indicator);
            cover.setOffset(indicator.getPressOffset());
            itemLoader.setFrameListener(indicator);

            // 詳細表示が画面下にはみ出す場合はスクロール
            float bottomLine = overlay.getNode().getPosition()[1] + indicator.getTransformNode().getPosition()[1] + indicator.getPressOffset();
            // The visible bottom is the scroll state plus the start margin; if the slide ends
            // below it, the list scrolls just far enough to show the slide's bottom.
            if (bottomLine > itemLoader.getScrollState() + itemLoader.getStartMargin()) {
                itemLoader.scrollTo(bottomLine - itemLoader.getStartMargin());
            }
            overlay.updateBounds();
        }
        itemLoader.updateBounds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bitmaps are prepared at the unscaled item width of 160 times displayScale, the same
        // width computeLayoutSizes uses.
        prepareBitmaps(displayScale * 160);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            backgroundDrawable = new ColorDrawable(getResources().getColor(ColorRes.background_tertiary, null));
        } else {
            backgroundDrawable = new ColorDrawable(getResources().getColor(ColorRes.background_tertiary));
        }

        groupNameColor = ContextCompat.getColor(getActivity(), ColorRes.library_list_groupname);

        // The static gap and padding are set here, after the field initializers have run, so the
        // instance copies change only when computeLayoutSizes runs.
        if (isTablet) {
            if (!AppConfig.simpleBookShelf) {
                baseGap = 50;
                basePadding = 10;
            }

            View result;
            result = inflater.inflate(LayoutRes.library_list_tablet, null);
            FrameLayout layout = (FrameLayout) result.findViewById(ViewIds.library_shelf_layout);

            // The BookView is placed inside the layout's frame, beside the detail panel.
            itemLoader = new BookView(layout.getContext());
            layout.addView(itemLoader.getView());

            isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            detailView = result.findViewById(ViewIds.library_list_detail);
            detailView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

            refreshLayout();

            return result;
        } else {
            if (!AppConfig.simpleBookShelf) {
                baseGap = 40;
                basePadding = 10;
            }
            // On phones the BookView's own view is the whole content, and detailView stays unset.
            itemLoader = new BookView(inflater.getContext());
            return itemLoader.getView();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null before Lollipop means no custom transition.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        // A "toSelector" argument takes priority over the transit type and slides down over 500
        // ms.
        if (getArguments().getBoolean("toSelector", false)) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_to_bottom);
            animation.setDuration(500);
            return animation;

        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return new FlipAnimation(enter);

        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
