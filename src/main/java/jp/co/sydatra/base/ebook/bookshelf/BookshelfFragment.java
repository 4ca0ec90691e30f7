/*
 * Shows the library as shelves of book cards laid out in a grid, placed one after another along
 * the scroll axis of the BookView held in itemLoader, with each shelf drawn by a GridPageView.
 * updateLayout and layoutShelf turn scale, displayScale and the view width into card sizes, a
 * column count and per-book and per-shelf offsets. getShelfOffset and getScrollOffset read those
 * cached offsets, so layout has to run before they scroll back to a saved or moved book.
 * pendingSelection and selectedBookId hold the selection state: selectBook opens a detail slide
 * under a tapped card and closeSelection removes it. refreshBookView picks the shelf background
 * and colour fields, and onPause saves the reading position and detaches the adapter.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.File;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.dropbox.BackgroundTaskQueue;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageFlow;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookshelfFragment extends LibraryBaseFragment {
    /**
     * Both paddings drop to zero in the simple shelf mode. In updateLayout, PADDING_DP feeds
     * rowSpacing and PADDING_PX feeds headerHeight, each multiplied by a scale factor.
     */
    public static final int PADDING_DP = AppConfig.simpleBookShelf ? 0 : 20;
    public static final float PADDING_PX = AppConfig.simpleBookShelf ? 0 : 30;
    /**
     * Both stay -1 until refreshBookView assigns them. textColor comes from the library line
     * colour and backgroundColor from the label font colour, each with the default passed in.
     */
    public int backgroundColor = -1, textColor = -1;
    /**
     * Zoom factor: setScale snaps it near 1, and updateLayout multiplies every card dimension by
     * it.
     */
    public float scale = 1f;
    /**
     * These start values assume scale 1 and no display scaling (card 100 by 140, margin 10).
     * updateLayout recomputes all five with displayScale and textScale once a view exists.
     */
    public float itemWidth = scale * 100f, // shelf card width
            itemHeight = itemWidth * 1.4f, // shelf card height
            itemMargin = scale * 10f, rowSpacing = scale * PADDING_DP, // spacing between shelves
            headerHeight = PADDING_PX;
    /**
     * Cards per row, recomputed from the view width by updateLayout and layoutShelf. It divides
     * book counts and positions whenever a position is turned into a row.
     */
    public int columnCount = 1;
    /**
     * True while a book's detail slide is open. selectedBookId holds that book's id and goes back
     * to -1 when closeSelection ends the mode.
     */
    public boolean pendingSelection = false;
    public int selectedBookId = -1;
    /**
     * Assigned by setScale from the loader's item count after the items are rebound.
     */
    public int scrollPosition = 0;

    /* ----- access from the listeners ----- */
    public static float getScale(BookshelfFragment f) { return f.scale; }
    public static float getItemWidth(BookshelfFragment f) { return f.itemWidth; }
    public static float getItemHeight(BookshelfFragment f) { return f.itemHeight; }
    public static float getItemMargin(BookshelfFragment f) { return f.itemMargin; }
    public static float getRowSpacing(BookshelfFragment f) { return f.rowSpacing; }
    public static float getHeaderHeight(BookshelfFragment f) { return f.headerHeight; }
    public static int getColumnCount(BookshelfFragment f) { return f.columnCount; }
    public static boolean isPendingSelection(BookshelfFragment f) { return f.pendingSelection; }
    public static int getSelectedBookId(BookshelfFragment f) { return f.selectedBookId; }
    public static int getScrollPosition(BookshelfFragment f) { return f.scrollPosition; }
    /**
     * Static forwarders let the listener classes call the instance methods below.
     */
    public static void setScaleStatic(BookshelfFragment f, float scale) { f.setScale(scale); }
    public static void updateLayoutStatic(BookshelfFragment f) { f.updateLayout(); }
    public static void loadShelvesStatic(BookshelfFragment f) { f.loadShelves(); }
    public static void saveReadingPositionStatic(BookshelfFragment f) { f.saveReadingPosition(); }
    public static void closeSelectionStatic(BookshelfFragment f, boolean animate) { f.closeSelection(animate); }
    public static float getShelfOffsetStatic(BookshelfFragment f, int shelfIndex) { return f.getShelfOffset(shelfIndex); }
    public static void layoutShelfStatic(BookshelfFragment f, GridPageView section) { f.layoutShelf(section); }
    public static void selectBookStatic(BookshelfFragment f, GridPageView shelfView, PageSprite bookView) { f.selectBook(shelfView, bookView); }
    public static BookItem.BookItemListener createSelectionCallbackStatic(BookshelfFragment f, GridPageView view, PageSprite book) { return f.createSelectionCallback(view, book); }

    @Override
    public void refreshBookAdapter() {
        // Ends any open selection before the loader recalculates its extents.
        refreshShelfView();
        itemLoader.updateExtents();
    }

    public final boolean shouldShowAd() {
        // Smart libraries return true only when LibrarySecretUtils reports them unlocked; every
        // other library returns true. onPause captures a thumbnail only on true.
        if (libraryData.isSmart()) {
            return LibrarySecretUtils.isUnlocked();
        }

        return true;
    }

    public final void saveReadingPosition() {
        // The loader's first item is the section at the start of the scroll, so its index is saved
        // as the shelf index.
        GridPageView leftmostSection = (GridPageView) itemLoader.getFirstItem();
        if (leftmostSection != null) {
            int shelfIndex = itemLoader.indexOf(leftmostSection);
            // These defaults are saved when the section has no item4 sprite: book index 0 and book
            // id 0.
            int bookIndex = 0;
            int bookId = 0;

            PageSprite sprite = (PageSprite) leftmostSection.getItem4();
            if (sprite != null) {
                BookItem selection = (BookItem) sprite.getTag();
                bookIndex = leftmostSection.indexOf(sprite);
                bookId = selection.getBook().getBookId();

                // The shelf's own last-reading record changes only when a sprite exists, while the
                // library-wide position below is saved either way.
                ShelfController shelf = (ShelfController) leftmostSection.getTag();
                shelf.updateLastReading(bookIndex, bookId);
            }

            libraryData.saveLastReadingPosition(shelfIndex, bookIndex, bookId);
        }
    }

    public final void loadShelves() {
        // Card and shelf offsets must be computed here, because getScrollOffset reads the cached
        // coverRight and lastOffset values below.
        updateLayout();

        // edit listener
        itemLoader.setListener(new GridBookshelfEditListener(this));
        final GridShelfItemListener selectCallback = new GridShelfItemListener(this);
        final GridBitmapRecycleListener recycleCallback = new GridBitmapRecycleListener(this);
        itemLoader.setItemAdapter(new BookItemFactory(this, selectCallback, recycleCallback));

        // Restores the saved shelf and book position. A book still inside that shelf scrolls to
        // its cached coverRight offset.
        float shelfX = getScrollOffset(libraryData.getBookShelf().getLastShelfIndex(), libraryData.getBookShelf().getLastBookPosition());
        // The scroll runs while a per-thread Tween set not to repeat is active, and that Tween is
        // released before extents are updated.
        Tween.createForThread()
                .setRepeating(false);
        itemLoader.scrollBy(shelfX);
        Tween.release();
        itemLoader.updateExtents();
    }

    public final void initCallbacks() {
        listener = new ShelfEditCallback(this);
    }

    public final void updateLayout() {
        // Without library data or a view there is nothing to measure, so the previous sizes stay.
        if (libraryData == null || getView() == null) {
            return;
        }

        // Example with scale 1 and displayScale 2: width 200, height 280, margin 20, rowSpacing 40
        // (0 in the simple shelf mode), and headerHeight 30 times textScale.
        itemWidth = scale * 100f * displayScale; // shelf card width
        itemHeight = itemWidth * 1.4f; // shelf card height
        itemMargin = scale * 10f * displayScale;
        rowSpacing = scale * PADDING_DP * displayScale; // spacing between shelves
        headerHeight = PADDING_PX * textScale;

        // The column count comes from the card width, twice the margin as the gap, and the current
        // view width.
        columnCount = PageFlow.computeColumns(itemWidth, 2 * itemMargin, getView().getWidth());

        // col and row are pixel offsets inside the shelf, and len counts the cards placed. All
        // three restart for each shelf, while startOffset accumulates across shelves.
        int col = 0, row = 0, len = 0;
        float startOffset = 0f;
        for (ShelfController shelf : libraryData.getSectionsReadOnly()) {
            // Update book coordinates
            col = row = len = 0;
            for (final BookItem entry : shelf.getUnmodifiableBooks()) {
                // As stored here, coverLeft and coverTop hold the card size, coverRight the
                // absolute start of the card's row (shelf start plus row offset), and coverBottom
                // its offset within the row. getScrollOffset reads coverRight.
                entry.coverLeft = itemWidth;
                entry.coverTop = itemHeight;
                entry.coverRight = startOffset + row;
                entry.coverBottom = col;

                // Example with width 200 and margin 20: each card advances col by 240. With 3
                // columns, the third card resets col to 0 and moves row on by 280 + 40 = 320.
                col += (int) (entry.coverLeft + itemMargin * 2);
                len++;
                if (len % columnCount == 0) {
                    col = 0;
                    row += (int) (entry.coverTop + itemMargin * 2);
                }
            }

            // Update bookshelf
            final int rowCount = Math.max(0, shelf.getShelf().getBookCount() - 1) / columnCount + 1;
            shelf.velocity = getView().getWidth();
            // Shelf height is 30 plus the rows plus the header, for example 30 + 2 * 320 + 30 =
            // 700. lastOffset records where this shelf starts, and the next shelf begins after
            // this height plus twice rowSpacing.
            shelf.offsetY = 30 + rowCount * (itemHeight + itemMargin * 2) + headerHeight;
            shelf.lastOffset = startOffset;
            startOffset += shelf.offsetY + 2 * rowSpacing;
        }

        // Scrolls to the end of all shelves minus the loader's start margin, clamped at 0.
        itemLoader.scrollTo(Math.max(0, startOffset - itemLoader.getStartMargin()));
    }

    @Override
    public void refreshShelfAdapter() {
        // Resets zoom to 1. setScale re-lays out the cards, bitmaps are prepared for the new card
        // height, and grid scale 1 is persisted.
        if (itemLoader != null) {
            setScale(1f);
            prepareBitmaps(itemHeight);
            itemLoader.setZoom(1f);
            itemLoader.updateExtents();
            AppSettings.setLibraryDisplayScaleGrid(1f);
        }
    }

    @Override
    public void onPause() {
        // The selection is closed and the reading position saved before the thumbnail capture, and
        // the adapter is detached only after both.
        refreshShelfView();
        saveReadingPosition();

        if (shouldShowAd())
            captureThumbnail(itemLoader.getView());
        itemLoader.setItemAdapter((FlowLayout.ItemAdapter) null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadLibraryData();
    }

    /**
     * Close selection mode if current mode
     * @param animate animated close
     */
    public final void closeSelection(boolean animate) {
        // In selection mode this calls updateFabVisibility, clears the selection state and re-lays
        // out every item through GridItemRelayoutListener. Outside it, only updateFabVisibility
        // runs, and only when the library is neither reloading nor closed.
        if (pendingSelection) {
            updateFabVisibility(animate);
            pendingSelection = false;
            selectedBookId = -1;
            itemLoader.forEachItem(new GridItemRelayoutListener(BookshelfFragment.this));
            itemLoader.updateBounds();
        } else if (!libraryData.reloading && !libraryData.closed) {
            updateFabVisibility(animate);
        }
    }

    @Override
    public void refreshShelfView() {
        closeSelection(true);
    }

    @Override
    public void refreshBookView() {
        if (libraryData == null || itemLoader == null) {
            return;
        }
        // The loader is disabled before the background and colours are swapped.
        itemLoader.setEnabled(false);

        int type = libraryData.getBookShelf().getBackgroundType();
        String path, filename = null;
        ColorDrawable overlay = null;
        BitmapDrawable background;
        boolean useColor = false;
        // Each image type sets the loader background, an overlay colour taken from the image's
        // top-left pixel, and both colour fields. When no image can be used, the type falls
        // through to the plain colour block through useColor.
        switch (BookshelfBackground.fromValue(type)) {
            case BOOKSHELF_BACKGROUND_PATTERN:
                Bitmap bg = BitmapFactory.decodeResource(getResources(), DrawableIds.bgtile);
                background = new BitmapDrawable(getResources(), bg);
                // An unfiltered bitmap repeated in both directions gives a tiled pattern.
                background.setFilterBitmap(false);
                background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                itemLoader.setBackground(background);
                overlay = new ColorDrawable(bg.getPixel(0, 0));
                textColor = libraryData.getLineColorOrDefault(-1);
                backgroundColor = libraryData.getLabelFontColorOrDefault(-1);
                break;

            case BOOKSHELF_BACKGROUND_WALLPAPER:
            case BOOKSHELF_BACKGROUND_SERVER:
            case BOOKSHELF_BACKGROUND_DROPBOX:
                path = libraryData.getBookShelf().getBackgroundPath();
                HyBookLogger.logDebug(BookshelfFragment.class, path);
                // A path must be longer than one character and name an existing file before
                // decoding is tried.
                if (path != null && path.length() > 1 && new File(path).exists()) {
                    Bitmap bitmap = decodeSampledBitmap(path);
                    if (bitmap != null) {
                        background = new BitmapDrawable(getResources(), bitmap);
                        background.setFilterBitmap(false);
                        itemLoader.setBackground(background);
                        overlay = new ColorDrawable(bitmap.getPixel(0, 0));
                        textColor = libraryData.getLineColorOrDefault(Color.argb(0x21, 0xE0, 0xE0,
                                0xE0));
                        backgroundColor = libraryData.getLabelFontColorOrDefault(-1);
                    } else {
                        Toast.makeText(getContext(), StringResourceIds.library_wallpaper_load_failed, Toast.LENGTH_SHORT).show();
                        new File(path).delete();
                        useColor = true;
                    }
                } else {
                    // Try to refresh local copy if missing
                    BackgroundTaskQueue.refreshBackground(type, libraryData.getBookShelfId(),
                            libraryData.isSmart(),
                            libraryData.getSyncId(),
                            libraryData.getBookShelf().getBackgroundData());
                    useColor = true;
                }
                break;

            case BOOKSHELF_BACKGROUND_COLOR:
                useColor = true;
                break;

            // Unknown types leave the current background and colours untouched and post a null
            // overlay.
            default:
                break;

        }

        // Plain color background, also used when no image could be applied
        if (useColor) {
            filename = libraryData.getBookShelf().getBackgroundColor();
            HyBookLogger.logDebug(BookshelfFragment.class, filename);
            // A null or empty stored colour falls back to grey #C4C4C4. The stored string must be
            // in a form Color.parseColor accepts.
            if (filename == null || filename.length() == 0) {
                filename = "#C4C4C4";
            }

            itemLoader.setBackground(new ColorDrawable(Color.parseColor(filename)));
            textColor = libraryData.getLineColorOrDefault(-1);
            backgroundColor = libraryData.getLabelFontColorOrDefault(-1);
        }

        // Receivers get the overlay, which stays null on the colour path and on the unknown-type
        // path.
        SharedExecutorHolder.getSharedExecutor().post(new BackgroundChangedEvent(overlay));

        Tween.createForThread()
                .setRepeating(false);
        itemLoader.updateExtents();
        Tween.release();
    }

    public final float getScrollOffset(int shelfIndex, int position) {
        // Returns 0 without library data, and also for a shelf index past the last shelf.
        if (libraryData == null)
            return 0;

        float offset = 0;
        if (shelfIndex < libraryData.getSectionsReadOnly().size()) {
            ShelfController bookshelf = libraryData.getSectionsReadOnly().get(shelfIndex);
            // A position inside the shelf uses the coverRight cached by the last layout. Any other
            // position is estimated from the shelf start and its row.
            if (position < bookshelf.getUnmodifiableBooks().size()) {
                offset += bookshelf.getUnmodifiableBooks().get(position).coverRight;
            } else {
                offset += getShelfOffset(shelfIndex);
                // Example with 3 columns, card height 280 and margin 20: position 7 is row 2,
                // giving shelf start + header + 30 + 2 * 320. A negative position counts as row 0
                // and adds nothing.
                int row = Math.max(0, position) / columnCount;
                if (row > 0) {
                    offset += headerHeight + 30;
                }

                offset += row * (itemHeight + itemMargin * 2);
            }
        }

        return offset;
    }

    public final float getShelfOffset(int shelfIndex) {
        if (libraryData == null)
            return 0;

        float offset = 0;
        // An existing shelf returns the start cached by updateLayout. An index at or past the end
        // sums each shelf's height plus 2 * rowSpacing, which is the position just after the last
        // shelf.
        if (shelfIndex < libraryData.getSectionsReadOnly().size()) {
            ShelfController bookshelf = libraryData.getSectionsReadOnly().get(shelfIndex);
            offset += bookshelf.lastOffset;
        } else {
            for (int i = 0; i < shelfIndex && i < libraryData.getSectionsReadOnly().size();
                    i++) {
                ShelfController bookshelf = libraryData.getSectionsReadOnly().get(i);
                offset += bookshelf.offsetY + rowSpacing * 2;
            }
        }

        return offset;
    }

    public static BookshelfFragment newInstance(Bundle args) {
        BookshelfFragment pager = new BookshelfFragment();

        // A missing bundle is replaced by an empty one, so onCreateAnimation can read toSelector
        // from getArguments.
        if (args == null)
            args = new Bundle();

        pager.setArguments(args);
        pager.initCallbacks();
        return pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bitmap size is 280 * displayScale times the saved grid scale, for example 280 * 2 * 1.5
        // = 840.
        float ratio = 280f * displayScale;
        ratio *= AppSettings.getLibraryDisplayScaleGrid();
        prepareBitmaps(ratio);
    }

    public final void setScale(float scale) {
        // Values within 0.05 of 1 snap to exactly 1 and reset the zoom, so 0.97 becomes 1. Exactly
        // 1 and values further away are kept as given.
        if (scale != 1f && Math.abs(scale - 1f) < 0.05f) {
            scale = 1f;
            itemLoader.setZoom(scale);
        }

        this.scale = scale;
        updateLayout();

        // The layout changes are applied while a per-thread Tween set not to repeat is active, and
        // it is released afterwards.
        Tween.createForThread()
                .setRepeating(false);
        refreshShelfView();
        itemLoader.forEachItem(new ShelfItemBinder(this));
        itemLoader.updateBounds();

        scrollPosition = itemLoader.getItemCount();
        Tween.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The BookView becomes itemLoader, and its view is the fragment's root.
        itemLoader = new BookView(inflater.getContext());
        return itemLoader.getView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Before Lollipop no custom animation is used. Otherwise toSelector slides to the bottom
        // over 500 ms, open and close transitions flip, and anything else uses the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return null;

        Bundle args = getArguments();
        if (args.getBoolean("toSelector", false)) {
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_to_bottom);
            slideUp.setDuration(500);
            return slideUp;
        } else {
            if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                return new FlipAnimation(enter);
            else
                return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void registerCallback(LibraryDataCallback callback) {
        // Nothing is registered until both library data and the loader exist.
        if (libraryData == null || itemLoader == null) {
            return;
        }

        // The persisted grid scale is restored as zoom before the background is refreshed and the
        // shelves reloaded. ShelfUpdateCallback wraps the caller's callback.
        scale = AppSettings.getLibraryDisplayScaleGrid();
        itemLoader.setZoom(scale);
        refreshBookView();
        libraryData.reloadShelves(new ShelfUpdateCallback(this, callback), true);
    }

    public final void selectBook(GridPageView shelfView, PageSprite bookView) {
        BookItem selection = (BookItem) bookView.getTag();
        // It is a new selection unless the shelf header already belongs to this book, so tapping
        // the selected book again turns selection off. The previous selection closes with
        // animation only in that case.
        boolean isNewSelection = shelfView.getHeader() == null || shelfView.getHeader().getTag() != selection;
        closeSelection(!isNewSelection);

        // 選択モードを切り替え
        pendingSelection = isNewSelection;
        if (pendingSelection) {
            // Passes false, since pendingSelection is true at this point.
            updateFabVisibility(!pendingSelection);
            BookDetailSlide cell = createBookDetailPage(bookView, selection);

            selectedBookId = selection.getBook().getBookId();

            itemLoader.resetScroll();
            bookView.hop(3, 20f * scale);

            float[] origin = bookView.getNode().getPosition();
            // The indicator points at the card's horizontal centre, and the slide starts below the
            // card plus half its start margin.
            float cellX = origin[0] + bookView.getWidth2() / 2f, cellY = origin[1] + bookView.getHeight3() + bookView.getStartMargin() / 2f;
            cell.buildIndicator(cellX);
            cell.setOffset(cellY);

            shelfView.setHeader(cell);

            bookView.setScrollOffset(cell.getTotalWidth());
            itemLoader.setFrameListener(cell);

            // Scroll to select item
            float ypos = shelfView.getNode().getPosition()[1] + cell.getTransformNode().getPosition()[1] + cell.getTotalWidth();
            if (ypos > itemLoader.getSize() + itemLoader.getStartMargin()) {
                itemLoader.scrollBy(ypos - itemLoader.getStartMargin());
            }
            shelfView.updateBounds();
        }

        itemLoader.updateBounds();
    }

    public final BookItem.BookItemListener createSelectionCallback(final GridPageView view, final PageSprite book) {
        return new GridItemUpdateListener(this, view, book);
    }

    @Override
    public void moveBookToShelf(ShelfController section, BookItem entry) {
        updateLayout();
        // Shelf index and shelf position are stored 1-based and converted to 0-based for
        // getScrollOffset. The result is clamped between 0 and the loader's scroll state.
        int section_id = section.getShelf().getIndex() - 1;
        int shelf_position = entry.getBook().getShelfPosition() - 1;
        float offset = getScrollOffset(section_id, shelf_position);
        offset = Math.max(0, Math.min(offset, itemLoader.getScrollState()));
        itemLoader.scrollBy(offset);
        itemLoader.updateBounds();
        refreshShelfView();
        // IndexSelectListener then visits every item with the target shelf and position.
        itemLoader.forEachItem(new IndexSelectListener(this, section_id, shelf_position));
    }

    public final void layoutShelf(GridPageView section) {
        // Re-lays out one shelf the same way as updateLayout, but starts from its cached
        // lastOffset and leaves later shelves' offsets unchanged. Only offsetY and the section
        // height are updated.
        ShelfController parent = (ShelfController) section.getTag();
        if (parent == null || getView() == null) {
            return;
        }

        columnCount = PageFlow.computeColumns(itemWidth, 2 * itemMargin, getView().getWidth());
        int col = 0, row = 0, len = 0;
        for (BookItem entry : parent.getUnmodifiableBooks()) {
            entry.coverLeft = itemWidth;
            entry.coverTop = itemHeight;
            entry.coverRight = parent.lastOffset + row;
            entry.coverBottom = col;

            col += (int) (entry.coverLeft + itemMargin * 2);
            len++;
            if (len % columnCount == 0) {
                col = 0;
                row += (int) (entry.coverTop + itemMargin * 2);
            }
        }

        // Update bookshelf
        parent.velocity = getView().getWidth();
        final int rowCount = Math.max(0, parent.getShelf().getBookCount() - 1) / columnCount + 1;
        parent.offsetY = (30 + rowCount * (itemHeight + itemMargin * 2)) + headerHeight;
        section.setHeight(parent.offsetY);
    }

}
