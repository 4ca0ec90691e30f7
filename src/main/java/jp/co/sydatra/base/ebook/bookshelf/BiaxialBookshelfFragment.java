/*
 * Runs a two-axis bookshelf screen: shelf rows stack vertically and each row scrolls its covers
 * horizontally, all drawn by the BookView kept in itemLoader. relayoutAll and layoutRow turn the
 * zoom scale into pixel sizes. They write each book's width, height, row y and x position into its
 * BookItem, and each row's length, height and start into its ShelfController; rowOffset,
 * getItemOffsetOf and the scrolling code read these back. refreshBookView picks the background
 * plus the highlight drawable and tint exposed through the static getters. selectItem and
 * clearSelection open and close a book detail panel inside a row. onResume reloads library data,
 * and onPause clears the selection, saves the first row's position, captures a thumbnail and
 * detaches the adapter.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import app.animation.Choreographer;
import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.dropbox.BackgroundTaskQueue;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BiaxialBookshelfFragment extends LibraryBaseFragment {

    /**
     * Zoom factor, read from AppSettings in registerCallback or set by setZoom. The size fields
     * below start from it at 1.0 without displayScale and only get device-scaled values once
     * relayoutAll runs.
     */
    public float scale = 1.0f;

    public float cellWidth = 200f * scale;
    public float gap = 10f * scale;
    public float rowGap = 10f * scale;
    public float largeGap = 50f * scale;
    /**
     * Label height under each row; relayoutAll scales it by textScale, not by the zoom.
     */
    public float titleHeight = 28f;

    /**
     * True while a book's detail panel is open in a row; selectedBookId then holds that book's id,
     * otherwise -1.
     */
    public boolean pendingSelection = false;
    public int selectedBookId = -1;

    /**
     * Scroll state captured at the end of setZoom.
     */
    public int scrollPosition = 0;
    /**
     * Highlight drawable and label tint chosen by refreshBookView for the current background type;
     * an unrecognised type there leaves both unchanged.
     */
    public Drawable backgroundDrawable;

    public int backgroundTint = 0xFFFFFFFF;

    /**
     * Static pass-throughs: each reads a field or calls the same-named instance method on the
     * given fragment, adding no logic of its own.
     */
    public static void relayoutAll(BiaxialBookshelfFragment fragment) {
        fragment.relayoutAll();
    }

    public static void setupScroller(BiaxialBookshelfFragment fragment) {
        fragment.setupScroller();
    }

    public static float getLargeGap(BiaxialBookshelfFragment fragment) {
        return fragment.largeGap;
    }

    public static float getGap(BiaxialBookshelfFragment fragment) {
        return fragment.gap;
    }

    public static int getBackgroundTint(BiaxialBookshelfFragment fragment) {
        return fragment.backgroundTint;
    }

    public static Drawable getBackgroundDrawable(BiaxialBookshelfFragment fragment) {
        return fragment.backgroundDrawable;
    }

    public static float getRowGap(BiaxialBookshelfFragment fragment) {
        return fragment.rowGap;
    }

    public static float getTitleHeight(BiaxialBookshelfFragment fragment) {
        return fragment.titleHeight;
    }

    public static int getSelectedBookId(BiaxialBookshelfFragment fragment) {
        return fragment.selectedBookId;
    }

    public static void saveSelection(BiaxialBookshelfFragment fragment) {
        fragment.saveSelection();
    }

    public static boolean isPendingSelection(BiaxialBookshelfFragment fragment) {
        return fragment.pendingSelection;
    }

    public static float getCellWidth(BiaxialBookshelfFragment fragment) {
        return fragment.cellWidth;
    }

    public static int getScrollPosition(BiaxialBookshelfFragment fragment) {
        return fragment.scrollPosition;
    }

    public static float getScale(BiaxialBookshelfFragment fragment) {
        return fragment.scale;
    }

    public static void selectItem(BiaxialBookshelfFragment fragment, PageView slide, PageSprite item) {
        fragment.selectItem(slide, item);
    }

    public static BookItem.BookItemListener makeSelectionListener(BiaxialBookshelfFragment fragment, PageView shelf,
            PageSprite item) {
        return fragment.makeSelectionListener(shelf, item);
    }

    public static float getItemOffsetOf(BiaxialBookshelfFragment fragment, ShelfController row, int bookIndex) {
        return fragment.getItemOffsetOf(row, bookIndex);
    }

    public static void layoutRow(BiaxialBookshelfFragment fragment, PageView coverView) {
        fragment.layoutRow(coverView);
    }

    public static void setZoom(BiaxialBookshelfFragment fragment, float scale) {
        fragment.setZoom(scale);
    }

    public static float rowOffset(BiaxialBookshelfFragment fragment, int index) {
        return fragment.rowOffset(index);
    }

    /**
     * 本棚の背景を再読み込みする。
     */
    @Override
    public void refreshBookView() {
        // libraryData supplies the shelf settings and itemLoader receives the background.
        // getResources and getContext below need an attached fragment, so the method stops early
        // without any of them.
        if (libraryData == null || itemLoader == null || getActivity() == null) {
            HyBookLogger.logError(BiaxialBookshelfFragment.class, "reloadBackground failed.");
            return;
        }
        Drawable bg = null;
        final int backgroundType = libraryData.getBookShelf().getBackgroundType();
        // 単色の背景を設定するか（画像が使えない場合も含む）
        boolean useColor = false;

        switch (BookshelfBackground.fromValue(backgroundType)) {
            case BOOKSHELF_BACKGROUND_PATTERN: {
                final String bookshelfPatternPath = libraryData.getBookShelf().getBackgroundPath();
                HyBookLogger.logDebug(BiaxialBookshelfFragment.class, "BOOKSHELF_BACKGROUND_PATTERN:" + bookshelfPatternPath);

                final Bitmap wallpaper;

                // The tile comes from the bundled bgtile resource, and the stored pattern path is
                // only logged. Filtering is turned off so the repeated tile is drawn unsmoothed.
                wallpaper = BitmapFactory.decodeResource(getResources(), DrawableIds.bgtile);

                BitmapDrawable wallpaperDrawable = new BitmapDrawable(getResources(), wallpaper);

                wallpaperDrawable.setFilterBitmap(false);
                wallpaperDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                final int averageColor = wallpaper.getPixel(0, 0); // 左上画素
                // That single pixel's colour becomes bg, the drawable posted in
                // BackgroundChangedEvent below, while the repeating tile goes to itemLoader.
                bg = new ColorDrawable(averageColor);

                itemLoader.setBackground(wallpaperDrawable);
                backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        Color.argb(0x21, 0xE0, 0xE0, 0xE0),
                        Color.argb(0x08, 0xE0, 0xE0, 0xE0),
                });
                backgroundTint = libraryData.getLabelFontColorOrDefault(0xFFFFFFFF);
                break;
            }
            case BOOKSHELF_BACKGROUND_WALLPAPER:
            case BOOKSHELF_BACKGROUND_SERVER:
            case BOOKSHELF_BACKGROUND_DROPBOX: {
                final String bookshelfImagePath = libraryData.getBookShelf().getBackgroundPath();
                HyBookLogger.logDebug(BiaxialBookshelfFragment.class, "BOOKSHELF_BACKGROUND_WALLPAPER:" + bookshelfImagePath);

                // A path of length 0 or 1, or one with no file on disk, queues a background
                // refresh with the shelf id, smart flag, sync id and background data, and the
                // solid colour is shown in the meantime.
                if (bookshelfImagePath == null || bookshelfImagePath.length() <= 1
                        || !new File(bookshelfImagePath).exists()) {
                    BackgroundTaskQueue.refreshBackground(backgroundType, libraryData.getBookShelfId(),
                            libraryData.isSmart(), libraryData.getSyncId(), libraryData.getBookShelf().getBackgroundData());
                    useColor = true;
                    break;
                }
                // decodeSampledBitmap returns null on failure. Unlike the pattern case, the image
                // itself becomes bg here.
                final Bitmap wallpaper = decodeSampledBitmap(bookshelfImagePath);

                if (wallpaper != null) {
                    BitmapDrawable wallpaperDrawable = new BitmapDrawable(getResources(), wallpaper);
                    wallpaperDrawable.setFilterBitmap(false);

                    bg = wallpaperDrawable;
                    itemLoader.setBackground(wallpaperDrawable);
                    backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                            Color.argb(0x21, 0xE0, 0xE0, 0xE0),
                            Color.argb(0x08, 0xE0, 0xE0, 0xE0),
                    });
                    backgroundTint = libraryData.getLabelFontColorOrDefault(0xFFFFFFFF);
                } else {
                    Toast.makeText(getContext(), StringResourceIds.library_wallpaper_load_failed, Toast.LENGTH_SHORT)
                            .show();
                    // 読み込み失敗時は削除する。
                    new File(bookshelfImagePath).delete();
                    // With the file deleted, the next refresh takes the missing-file branch above
                    // and queues a new refresh.
                    useColor = true;
                }
                break;
            }
            case BOOKSHELF_BACKGROUND_COLOR:
                useColor = true;
                break;
            // An unknown type sets no background on itemLoader, and bg stays null in the posted
            // event.
            default:
                break;
        }
        if (useColor) {
            final String bookshelfColor = libraryData.getBookShelf().getBackgroundColor();
            HyBookLogger.logDebug(BiaxialBookshelfFragment.class, "BOOKSHELF_BACKGROUND_COLOR:" + bookshelfColor);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse; a null or
            // empty colour falls back to grey #C4C4C4.
            int pColor = Color.parseColor(bookshelfColor == null || bookshelfColor.length() == 0 ? "#C4C4C4"
                    : bookshelfColor);
            bg = new ColorDrawable(pColor);
            itemLoader.setBackground(bg);

            final float[] hsv = new float[3];
            Color.RGBToHSV(Color.red(pColor), Color.green(pColor), Color.blue(pColor), hsv);
            // Brightness rises by 0.15, capped at 1. For #C4C4C4, V goes from 196/255 ≈ 0.77 to ≈
            // 0.92, giving roughly #EAEAEA as the highlight.
            hsv[2] = Math.min(hsv[2] + 0.15f, 1.0f);
            final int highlightColor = Color.HSVToColor(hsv);
            backgroundDrawable = new ColorDrawable(highlightColor);
            // Solid backgrounds default the label tint to mid grey, while image backgrounds
            // default it to white.
            backgroundTint = libraryData.getLabelFontColorOrDefault(0xFF888888);
        }
        // Posted on every path; bg is null only for an unknown background type.
        SharedExecutorHolder.getSharedExecutor().post(new BackgroundChangedEvent(bg));

        // The extent update runs between createScope().setRunning(false) and flush(), the same
        // pairing used around scroll and zoom changes elsewhere in this class.
        Choreographer.createScope().setRunning(false);
        itemLoader.updateExtents();
        Choreographer.flush();
    }

    public static BiaxialBookshelfFragment newInstance(Bundle bundle) {
        BiaxialBookshelfFragment fragment = new BiaxialBookshelfFragment();

        // A null bundle is replaced with an empty one so getArguments() is never null;
        // onCreateAnimation reads a flag from it without a null check.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);

        fragment.initCallbacks();

        return fragment;
    }

    public final void initCallbacks() {
        listener = new SelectionModeCallback(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The size matches relayoutAll's cellWidth formula with the saved zoom, 200 × displayScale
        // × scale, before any layout has run.
        prepareBitmaps(displayScale * 200f * AppSettings.getLibraryDisplayScaleBiaxial());
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        itemLoader = new BookView(inflater.getContext());

        return itemLoader.getView();
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadLibraryData();
    }

    @Override
    public void registerCallback(LibraryDataCallback callback) {
        if (libraryData == null || itemLoader == null || getActivity() == null) {
            HyBookLogger.logError(BiaxialBookshelfFragment.class, "reloadDatabase failed.");
            return;
        }
        // The saved zoom is applied to both the field and the view. The background is loaded and
        // any selection cleared before reloadShelves, whose completion reaches callback through
        // TaskCompletionListener.
        scale = AppSettings.getLibraryDisplayScaleBiaxial();
        itemLoader.setZoom(scale);

        refreshBookView();
        refreshShelfView();

        libraryData.reloadShelves(new TaskCompletionListener(this, callback), true);
    }

    @Override
    public void refreshBookAdapter() {
        refreshShelfView();

        itemLoader.updateExtents();
    }

    /**
     * 表示倍率を等倍に戻す。
     */
    @Override
    public void refreshShelfAdapter() {
        if (itemLoader == null || getActivity() == null) {
            return;
        }
        // setZoom(1) recomputes cellWidth at zoom 1 through relayoutAll, so the bitmaps below are
        // prepared at the reset size. The saved setting is reset last.
        setZoom(1f);

        prepareBitmaps(cellWidth);

        itemLoader.setZoom(1.0f);

        itemLoader.updateExtents();

        AppSettings.setLibraryDisplayScaleBiaxial(1.0f);
    }

    public void clearSelection(boolean disablePopupMenu) {
        // Closing an open panel resets the id, visits every row with ItemSelectionListener and
        // detaches the frame listener. With nothing open, only the FAB is updated, and not while
        // the library is reloading or closed.
        if (pendingSelection) {
            updateFabVisibility(disablePopupMenu);
            pendingSelection = false;
            selectedBookId = -1;
            itemLoader.forEachItem(new ItemSelectionListener(this));
            itemLoader.setFrameListener((PageSprite.SpriteHost) null);
            itemLoader.updateBounds();
        } else if (!libraryData.reloading && !libraryData.closed) {
            updateFabVisibility(disablePopupMenu);
        }
    }

    @Override
    public void refreshShelfView() {
        clearSelection(true);
    }

    /**
     * 先頭の本棚と選択中の本の位置を保存する。
     */
    public final void saveSelection() {
        if (libraryData == null || itemLoader == null) {
            return;
        }
        // offset and bookId stay 0 when the first row has no selected book, and nothing is saved
        // when there is no first row. Otherwise the row index, the selected item's place in the
        // row and its book id are stored.
        int offset = 0;
        int bookId = 0;
        final PageView firstSlide = (PageView) itemLoader.getFirstItem();
        if (firstSlide != null) {
            int slide = itemLoader.indexOf(firstSlide);
            PageSprite selected = (PageSprite) firstSlide.getSelectedItem();
            if (selected != null) {
                BookItem item = (BookItem) selected.getTag();

                offset = firstSlide.indexOfItem(selected);
                bookId = item.getBook().getBookId();
            }
            libraryData.saveLastReadingPosition(slide, offset, bookId);
        }
    }

    public final void setupScroller() {
        // rowOffset returns the saved shelf's stored lastOffset, or the total height when the
        // index is past the end. This scroll therefore relies on relayoutAll having filled those
        // offsets already.
        itemLoader.setListener(new BookshelfEditCallback(this));

        BookItemListener bookItemListener = new BookItemListener(this);
        BitmapRecycleListener bitmapRecycleListener = new BitmapRecycleListener(this);

        itemLoader.setItemAdapter(new BookListAdapter(this, bookItemListener, bitmapRecycleListener));
        int lastShelf = libraryData.getBookShelf().getLastShelfIndex();
        float scroll = rowOffset(lastShelf);

        Choreographer.createScope().setRunning(false);
        itemLoader.scrollBy(scroll);
        Choreographer.flush();

        itemLoader.updateExtents();
    }

    public final void relayoutAll() {
        if (libraryData == null || getActivity() == null) {
            return;
        }
        // Sizes are base pixels × zoom × displayScale. For example, zoom 1 with displayScale 2
        // gives cellWidth 400, gap and rowGap 20, and largeGap 100.
        cellWidth = 200f * scale * displayScale;
        gap = 10f * scale * displayScale;
        rowGap = 10f * scale * displayScale;
        largeGap = 50f * scale * displayScale;
        titleHeight = 28f * textScale;

        float y = 0f;
        for (ShelfController row : libraryData.getSectionsReadOnly()) {
            float pad = 0f;
            final List<BookItem> shelfItems = row.getUnmodifiableBooks();

            // Per book, coverLeft holds the cover width scaled so its height equals cellWidth,
            // coverTop that height, coverRight the row's y and coverBottom the book's x in the
            // row. A 300×400 thumbnail at cellWidth 400 is 300 wide and advances x by 300 + 2×gap
            // = 340.
            for (BookItem item : shelfItems) {
                item.coverLeft = item.getBook().getThumbnailWidth() * cellWidth / item.getBook().getThumbnailHeight();
                item.coverTop = cellWidth;
                item.coverRight = y;
                item.coverBottom = pad;

                final float width;
                // In a plain library, a back cover takes only largeGap plus half a gap: 100 + 10 =
                // 110 in the example above.
                if (item.isBackCover() && libraryData.isPlain()) {
                    width = largeGap;

                    pad += width + gap / 2;
                } else {
                    width = item.coverLeft;
                    pad += width + gap * 2;
                }

            }
            // velocity stores the row's content length plus 60; layoutRow subtracts the view width
            // from it to find the fling target.
            final float velocity = 60;
            row.velocity = pad + velocity;
            // Each row is cellWidth plus a title tall and starts at the running y. With
            // titleHeight 28, the next row starts 400 + 28 + 40 = 468 lower.
            row.offsetY = cellWidth + titleHeight;
            row.lastOffset = y;

            y += row.offsetY + rowGap * 2;
        }
        // After the loop, y is the total content height, so this scrolls to the bottom less the
        // start margin.
        itemLoader.scrollTo(y - itemLoader.getStartMargin());
        itemLoader.forEachItem(new BookCellProgressUpdater(this));
    }

    @Override
    public void onPause() {
        // The selection is closed and the position saved while the adapter is still attached. The
        // thumbnail is taken only when isAccessAllowed, and the adapter is dropped last.
        refreshShelfView();
        saveSelection();
        if (isAccessAllowed()) {
            captureThumbnail(itemLoader.getView());
        }
        itemLoader.setItemAdapter((FlowLayout.ItemAdapter) null);

        super.onPause();
    }

    public final boolean isAccessAllowed() {
        // Smart shelves require LibrarySecretUtils to report the secret library unlocked; every
        // other shelf allows access.
        if (libraryData.isSmart()) {
            return LibrarySecretUtils.isUnlocked();
        }
        return true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Before Lollipop, no custom animation is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        // The toSelector argument takes priority over the transit code and slides the shelf
        // downward over 500 ms.
        if (getArguments().getBoolean("toSelector", false)) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_to_bottom);
            anim.setDuration(500L);
            return anim;
        } else if (transit == 4097 || transit == 8194) {
            // フラグメントを開く・閉じる遷移
            return new FlipAnimation(enter);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * 倍率を変更して本棚を再配置する。1.0に近い倍率は1.0に揃える。
     */
    public final void setZoom(float scale) {
        // Scales within 0.05 of 1 snap to exactly 1: 0.97 becomes 1.0 and the view zoom is reset,
        // while 0.94 or 1.06 pass through unchanged.
        if (scale != 1.0f && Math.abs(scale - 1.0f) < 0.05f) {
            itemLoader.setZoom(1.0f);
            scale = 1.0f;
        }
        this.scale = scale;
        relayoutAll();
        itemLoader.updateExtents();
        // Sizes are recomputed first; then the selection is cleared, cells are set up with the new
        // sizes and the scroll state is recorded, all before flush.
        Choreographer.createScope().setRunning(false);
        refreshShelfView();
        itemLoader.forEachItem(new BookCellSetupListener(this));
        itemLoader.updateBounds();
        scrollPosition = (int) itemLoader.getScrollState();
        Choreographer.flush();
    }

    public final float rowOffset(int index) {
        float fileRequesterScroll = 0f;
        // Returns 0 when there is no data, no activity or no rows.
        if (libraryData == null || getActivity() == null || libraryData.getSectionsReadOnly().size() == 0) {
            return fileRequesterScroll;
        }

        // A valid index uses the row start stored by layout. An index past the end sums every
        // row's height plus 2×rowGap, landing just below the last row; two rows of 428 with rowGap
        // 20 give 936.
        if (index < libraryData.getSectionsReadOnly().size()) {
            fileRequesterScroll += libraryData.getSectionsReadOnly().get(index).lastOffset;
        } else {
            for (int i = 0; i < index && i < libraryData.getSectionsReadOnly().size(); i++) {
                fileRequesterScroll += libraryData.getSectionsReadOnly().get(i).offsetY + rowGap * 2;
            }
        }
        return fileRequesterScroll;
    }

    public final float getItemOffsetOf(ShelfController row, int bookIndex) {
        // coverBottom is the book's x position inside its row, as set by relayoutAll or layoutRow;
        // a null row or an out-of-range index yields 0.
        if (row == null || bookIndex < 0 || bookIndex >= row.getUnmodifiableBooks().size()) {
            return 0;
        }
        BookItem item = row.getUnmodifiableBooks().get(bookIndex);
        return item.coverBottom;
    }

    /**
     * 選択されているPageViewと指定された項目の選択状態を変更する。
     *
     * @param slide 本棚
     * @param item  本
     */
    public final void selectItem(PageView slide, PageSprite item) {
        BookItem book = (BookItem) item.getTag();

        final boolean selectionChange;
        // A change means the row shows no panel, or shows one for another book. Tapping the book
        // whose panel is already open closes that panel.
        if (slide.getSlide() == null || slide.getSlide().getTag() != book) {
            selectionChange = true;
        } else {
            selectionChange = false;
        }

        // When closing, true is passed to clearSelection; pendingSelection then records whether a
        // new panel opens.
        clearSelection(!selectionChange);
        pendingSelection = selectionChange;

        if (pendingSelection) {
            updateFabVisibility(!pendingSelection);
            BookDetailSlide panel = createBookDetailPage(item, book);

            selectedBookId = book.getBook().getBookId();

            item.hop(3, 20f * scale);

            // The indicator x is the cover's on-screen centre: its x in the row, minus the row's
            // horizontal scroll, plus half of getWidth2().
            panel.buildIndicator(item.getNode().getPosition()[0] - slide.getScrollX() + item.getWidth2() / 2.0f);
            slide.setSlide(panel);
            // 棚移動して見えるようにする
            slide.setScrollOffset(slide.getScrollX());

            itemLoader.setFrameListener(panel);
            // 縦方向のみ移動
            float scrollYBy = slide.getNode().getPosition()[1] + slide.getHeight();
            // Scrolls only when the row's bottom edge lies beyond the size plus the start margin.
            if (scrollYBy > itemLoader.getSize() + itemLoader.getStartMargin()) {
                itemLoader.scrollBy(scrollYBy - itemLoader.getStartMargin());
            }
        }
        itemLoader.updateBounds();
    }

    public final BookItem.BookItemListener makeSelectionListener(PageView shelf, PageSprite item) {
        return new BookStatusListener(this, shelf, item);
    }

    @Override
    public void moveBookToShelf(ShelfController shelf, BookItem item) {

        // Both values are reduced by one before being passed to BookCellSelectionListener.
        final int fromPosition = shelf.getShelf().getIndex() - 1;
        final int position = item.getBook().getShelfPosition() - 1;

        // The target is the shelf start less a third of the start margin, capped at the current
        // scroll state and floored at 0. For example, lastOffset 936, margin 120 and scroll state
        // 500 give min(896, 500) = 500.
        float targetOffset = Math.max(0, Math.min(shelf.lastOffset - itemLoader.getStartMargin() / 3,
                itemLoader.getScrollState()));
        Choreographer.createScope().setRunning(false);
        itemLoader.scrollBy(targetOffset);
        // 描画状態を更新する
        itemLoader.updateBounds();
        Choreographer.flush();

        itemLoader.forEachItem(new BookCellSelectionListener(this, fromPosition, item, position));
    }

    public final void layoutRow(PageView coverView) {
        ShelfController row = (ShelfController) coverView.getTag();

        if (row == null) {
            return;
        }
        float x1 = 0f;

        // Same per-book sizing as relayoutAll, but for one row only. The row's y comes from its
        // stored lastOffset, and its height and start are left unchanged; back-cover spacing,
        // largeGap + gap/2, matches relayoutAll.
        for (int j = 0; j < row.getUnmodifiableBooks().size(); j++) {
            BookItem item = row.getUnmodifiableBooks().get(j);
            item.coverLeft = item.getBook().getThumbnailWidth() * cellWidth / item.getBook().getThumbnailHeight();
            item.coverTop = cellWidth;
            item.coverRight = row.lastOffset;
            item.coverBottom = x1;

            float spacing;
            if (item.isBackCover() && libraryData.isPlain()) {

                spacing = gap / 2 + largeGap;
            } else {
                spacing = item.coverLeft + gap * 2;
            }
            x1 += spacing;
        }
        final float velocity = 60;
        row.velocity = x1 + velocity;
        // Flings to the end of the row: a length of 1000 in a 720-wide view gives 280, and rows
        // shorter than the view give 0.
        coverView.flingScroll(Math.max(0, row.velocity - itemLoader.getViewWidth()));
    }

}
