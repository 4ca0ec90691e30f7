/*
 * Keeps one book's bookmarks and highlights in memory and, when a stored book is present, mirrors
 * changes to the data store client; it also serves book metadata, ownership checks and per-book
 * reading settings. Both lists load lazily on first use, are sorted after each insert, and are
 * reused until a forced reload replaces them. A negative book id means there is no stored book, so
 * lists live only in memory and store writes are skipped. Bookmark additions and removals are
 * announced by posting event objects to the shared executor once they succeed. loadBookInfo should
 * run before highlights load, since graffiti is read from the file path it sets.
 */
package jp.co.sydatra.base.ebook.annotation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.ViewerTurning;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;
import jp.co.sydatra.base.ebook.ui.RatingController;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.TitleNavigator;

public class BookAnnotations {

    /**
     * Event posted after a bookmark is added; for a stored book it carries the new record built
     * with the store-assigned id, not the object the caller passed in.
     */
    public static class BookmarkAddedEvent {

        public final AnnotationRecord bookmark;

        public BookmarkAddedEvent(AnnotationRecord bookmark) {
            this.bookmark = bookmark;
        }

    }

    /**
     * Event posted after a bookmark is removed; it carries the same object the caller passed to
     * removeBookmark.
     */
    public static class BookmarkRemovedEvent {

        public final AnnotationRecord bookmark;

        public BookmarkRemovedEvent(AnnotationRecord bookmark) {
            this.bookmark = bookmark;
        }

    }

    public final DataStoreClient database;

    public final boolean isStore;

    public final boolean isDemo;

    public final int bookId;

    /**
     * True when bookId is negative; most store-backed paths check this first and fall back to the
     * in-memory lists.
     */
    public final boolean noBook;

    /**
     * Set by loadBookInfo from the store's item title and used to load and save graffiti; null
     * until then.
     */
    public String filePath = null;

    public String title = null;

    public String author = null;

    /**
     * Null until first loaded; a forced reload assigns a new list, so references handed out
     * earlier no longer see later changes.
     */
    public ArrayList<AnnotationRecord> bookmarks;

    public ArrayList<AnnotationMark> highlights;

    public BookAnnotations(DataStoreClient database, int bookId, boolean isDemo, boolean isStore) {
        this.database = database;
        this.bookId = bookId;
        this.noBook = (bookId < 0);
        this.isDemo = isDemo;
        this.isStore = isStore;
    }

    /**
     * Rejects a bookmark whose start index matches an existing one, so each position holds at most
     * one bookmark. For a stored book the bookmark is written as a zero-length annotation whose
     * end equals its start. The list then receives a record built from that annotation with the id
     * the store returned, and a negative id leaves the list unchanged and returns false.
     */
    public boolean addBookmark(AnnotationRecord bookmark) {
        // Loads from the store first so the duplicate check also sees persisted bookmarks.
        if (bookmarks == null) {
            loadBookmarks(true);
        }
        for (AnnotationRecord existing : bookmarks) {
            if (existing.getStartIndex() == bookmark.getStartIndex()) {
                return false;
            }
        }
        if (!noBook) {
            Annotation annotation = new Annotation();
            annotation.setBookId(bookId);
            annotation.setBookmarkFlag(true);
            annotation.setStartIndex(bookmark.getStartIndex());
            annotation.setEndIndex(bookmark.getStartIndex());
            annotation.setBody(bookmark.getBody());
            int annotationId = database.getAnnotationCount(annotation, isStore, null);
            if (annotationId >= 0) {
                annotation.setAnnotationId(annotationId);
                AnnotationRecord record = new AnnotationRecord(annotation);
                bookmarks.add(record);
                // Keeps the list in AnnotationRecord's natural order after each insert.
                Collections.sort(bookmarks);
                SharedExecutorHolder.getSharedExecutor().post(new BookmarkAddedEvent(record));
                return true;
            }
        } else {
            // Without a stored book the caller's own object is kept and announced.
            bookmarks.add(bookmark);
            Collections.sort(bookmarks);
            SharedExecutorHolder.getSharedExecutor().post(new BookmarkAddedEvent(bookmark));
            return true;
        }
        return false;
    }

    public String getAuthor() {
        return author;
    }

    public int getBookId() {
        return bookId;
    }

    /**
     * Queries the store on every call; nothing is cached.
     */
    public Book getBook() {
        if (!hasBook()) {
            return null;
        }
        return database.getBook(bookId, isStore, null);
    }

    public List<AnnotationRecord> getBookmarks() {
        return loadBookmarks(false);
    }

    public String getTitle() {
        return title;
    }

    public TitleNavigator getPageStore() {
        return new TitleNavigator(database, isStore);
    }

    /**
     * Builds settings from the stored reading row, or returns null when there is no book or no
     * row. Stored turning values map to the three TURNING constants, with unknown values becoming
     * TURNING_DEFAULT. The last read index is wrapped in a record as the position, and the font
     * size goes through setFontSize, so values outside 0.5 to 2.0 become 1.0.
     */
    public ReadingSettings getReadingSettings() {
        if (noBook) {
            return null;
        }
        Reading info = database.getReading(bookId, isStore, null);
        ReadingSettings settings = null;
        if (info != null) {
            settings = new ReadingSettings();
            settings.setFontSize(info.getFontSize());
            settings.setLastDateTime(info.getLastDateTime());
            switch (ViewerTurning.fromValue(info.getLastTurning())) {
                case VIEWER_TURNING_VERTICAL:
                    settings.setTurning(ReadingSettings.TURNING_VERTICAL);
                    break;
                case VIEWER_TURNING_HORIZONTAL:
                    settings.setTurning(ReadingSettings.TURNING_HORIZONTAL);
                    break;
                default:
                    settings.setTurning(ReadingSettings.TURNING_DEFAULT);
                    break;
            }
            settings.setTheme(info.getTheme());
            settings.setLineSpace(info.getLineSpace());
            AnnotationRecord position = new AnnotationRecord();
            position.setStartIndex(info.getLastIndex());
            settings.setPosition(position);
        }
        return settings;
    }

    public RatingController getHighlightStore() {
        return new RatingController(database, isStore);
    }

    public boolean hasBook() {
        return (!noBook);
    }

    /**
     * Only the READON and OWN purchase types count as owned; any other type, or no book, gives
     * false.
     */
    public boolean isOwned() {
        if (hasBook()) {
            Book book = getBook();
            PurchaseType purchaseType = PurchaseType.fromCode(book.getPurchaseDevice());
            switch (purchaseType) {
                case PURCHASE_TYPE_READON:
                case PURCHASE_TYPE_OWN:
                    return true;
            }
        }
        return false;
    }

    /**
     * PREIN is neither owned nor for sale, while every purchase type not listed here counts as for
     * sale.
     */
    public boolean isForSale() {
        if (hasBook()) {
            Book book = getBook();
            PurchaseType purchaseType = PurchaseType.fromCode(book.getPurchaseDevice());
            switch (purchaseType) {
                case PURCHASE_TYPE_READON:
                case PURCHASE_TYPE_OWN:
                case PURCHASE_TYPE_PREIN:
                    return false;
            }
            return true;
        }
        return false;
    }

    public boolean isDemo() {
        return isDemo;
    }

    /**
     * Sets the file path and records this book as the last opened one. Title and author are copied
     * from the store only when the book is not owned and the stored value is non-empty; otherwise
     * they keep their prior values.
     */
    public void loadBookInfo() {
        this.filePath = database.getItemTitle(bookId, isStore, null);
        if (hasBook()) {
            AppSettings.setPageLastbook(bookId);
        }
        if (!isOwned()) {
            Book book = getBook();
            if (book != null) {
                if (!TextUtils.isEmpty(book.getTitle())) {
                    title = book.getTitle();
                }
                if (!TextUtils.isEmpty(book.getAuthor())) {
                    author = book.getAuthor();
                }
            }
        }
    }

    /**
     * All four must hold: a stored book, not a demo, for sale, and LoginInfo.isLoginMissing
     * returning false.
     */
    public boolean isBuyable() {
        if (hasBook() && !isDemo && isForSale() && !LoginInfo.isLoginMissing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the cached list unless forceLoad is set. Without a book an empty list is created
     * once and kept, so a forced reload does not clear in-memory bookmarks. With a book the list
     * is rebuilt from the store's annotations and sorted, and a null result gives an empty list.
     */
    public List<AnnotationRecord> loadBookmarks(boolean forceLoad) {
        if (!forceLoad && bookmarks != null) {
            return bookmarks;
        }
        if (noBook) {
            if (bookmarks == null) {
                bookmarks = new ArrayList<AnnotationRecord>();
            }
            return bookmarks;
        }
        bookmarks = new ArrayList<AnnotationRecord>();
        List<Annotation> items = database.getAnnotations(bookId, isStore, null);
        if (items != null) {
            for (int index = 0; index < items.size(); ++index) {
                AnnotationRecord record = new AnnotationRecord(items.get(index));
                bookmarks.add(record);
            }
        }
        Collections.sort(bookmarks);
        return bookmarks;
    }

    /**
     * Writes the edited mark under its existing annotation id and, on success, replaces the list
     * entry with the same id. The list is not resorted, and a mark whose id is not in the list is
     * saved but not added; highlights must already be loaded.
     */
    public boolean updateHighlight(AnnotationMark mark) {
        Annotation annotation = new Annotation();
        annotation.setBookId(bookId);
        annotation.setBookmarkFlag(false);
        annotation.setAnnotationId(mark.getAnnotationId());
        annotation.setStartIndex(mark.getStartIndex());
        annotation.setEndIndex(mark.getEndIndex());
        annotation.setBody(mark.getBody());
        annotation.setComment(mark.getComment());
        annotation.setMarkType(MarkType.fromValue(mark.getMarkType()));
        // The color is stored as a #RRGGBB string produced by formatColor.
        annotation.setMarkColor(formatColor(mark.getDrawColor()));
        if (database.saveAnnotation(annotation, isStore, null)) {
            for (int index = 0; index < highlights.size(); ++index) {
                AnnotationMark current = highlights.get(index);
                if (current.getAnnotationId() == mark.getAnnotationId()) {
                    highlights.set(index, mark);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Matches entries by AnnotationRecord equality through List.remove. The entry leaves the list
     * before the store call, so when the store update fails, false is returned, no event is
     * posted, and the bookmark is already gone from memory.
     */
    public boolean removeBookmark(AnnotationRecord bookmark) {
        if (bookmarks == null) {
            loadBookmarks(true);
        }
        if (bookmarks.remove(bookmark)) {
            if (noBook) {
                SharedExecutorHolder.getSharedExecutor().post(new BookmarkRemovedEvent(bookmark));
                return true;
            } else if (database.setState(bookmark.getAnnotationId(), isStore, null)) {
                SharedExecutorHolder.getSharedExecutor().post(new BookmarkRemovedEvent(bookmark));
                return true;
            }
        }
        return false;
    }

    public List<AnnotationMark> getHighlights() {
        return loadHighlights(false);
    }

    /**
     * Removes the mark from memory and, for a stored book, returns the store's result; without a
     * book the mark is still removed from the list but false is returned.
     */
    public boolean removeHighlight(AnnotationMark mark) {
        if (highlights == null) {
            loadHighlights(true);
        }
        if (highlights.remove(mark)) {
            if (!noBook) {
                return database.setFlag(mark.getAnnotationId(), isStore, null);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Follows the same caching rules as loadBookmarks but reads through queryAnnotations, and
     * skips graffiti marks while graffiti is disabled in settings. Each mark loads its graffiti
     * from filePath, which is null unless loadBookInfo ran first.
     */
    public List<AnnotationMark> loadHighlights(boolean forceLoad) {
        if (!forceLoad && highlights != null) {
            return highlights;
        }
        if (noBook) {
            if (highlights == null) {
                highlights = new ArrayList<AnnotationMark>();
            }
            return highlights;
        }
        highlights = new ArrayList<AnnotationMark>();
        List<Annotation> items = queryAnnotations(bookId, isStore, null);
        if (items != null) {
            for (Annotation annotation : items) {
                if (annotation.getMarkType() == MarkType.MARK_TYPE_GRAFFITI && !AppSettings.isPageEnableGraffiti()) {
                    continue;
                }
                AnnotationMark mark = new AnnotationMark(annotation);
                mark.loadGraffiti(filePath);
                highlights.add(mark);
            }
        }
        Collections.sort(highlights);
        return highlights;
    }

    /**
     * Alpha bits are masked off and the rest is printed as six upper-case hex digits, so
     * 0x80FF8800 becomes #FF8800 and 0xFF becomes #0000FF.
     */
    public static String formatColor(int color) {
        return String.format("#%06X", (0xffffff & color));
    }

    // Reads the annotations in chunks; a chunk that returns nothing is halved until single items are skipped.
    public final List<Annotation> queryAnnotations(int bookId, boolean isStore, ResultListener<Object> listener) {
        int index = 0;
        List<Annotation> items = new ArrayList<Annotation>();
        // The stored count bounds the loop, and the first request asks for all of it at once.
        int total = (int) database.getLongValue(bookId, isStore, null);
        int division = total;
        // With total 10, a first read returning 4 moves index to 4 and trims division to 6 so the
        // next request ends at the total. If reads then keep returning nothing, division falls to
        // 3 and then 1, after which each empty single read skips one index.
        while (index < total) {
            List<Annotation> value = database.getAnnotationsInRange(bookId, division, index, isStore, listener);
            if (value != null && value.size() > 0) {
                items.addAll(value);
                index += value.size();
                if (division + index > total) {
                    division = total - index;
                }
            } else if (division == 1) {
                index++;
            } else {
                division = division / 2;
            }
        }
        return items;
    }

    /**
     * Entries with the same annotation id as the new mark are dropped first, so re-adding an
     * edited mark replaces it. Any type-0 highlight that overlaps is merged into the new mark and
     * removed through removeHighlight, which also flags it in the store. The index steps back
     * after each removal because the next entry shifts into the current slot.
     */
    public boolean addHighlight(AnnotationMark mark) {
        if (highlights == null) {
            loadHighlights(true);
        }
        for (int index = 0; index < highlights.size(); ++index) {
            AnnotationMark current = highlights.get(index);
            if (current.getAnnotationId() == mark.getAnnotationId()) {
                highlights.remove(current);
                --index;
            } else {
                if (current.getMarkType() == 0 && current.overlaps(mark)) {
                    mark.mergeWith(current);
                    removeHighlight(current);
                    --index;
                }
            }
        }
        if (!noBook) {
            String itemCode;
            // The mark's sync id is reused, or the store supplies a new one; graffiti marks save
            // their drawing under that id before the annotation row is written, and a failed save
            // ends the add with false.
            if (mark.getSyncId() != null) {
                itemCode = mark.getSyncId();
            } else {
                itemCode = database.getCurrentId(null);
            }
            if (mark.getMarkType() == MarkType.MARK_TYPE_GRAFFITI.getValue()) {
                if (!mark.saveGraffiti(filePath, itemCode)) {
                    return false;
                }
            }
            Annotation annotation = new Annotation();
            annotation.setBookId(bookId);
            annotation.setBookmarkFlag(false);
            annotation.setAnnotationId(mark.getAnnotationId());
            annotation.setSyncId(itemCode);
            annotation.setStartIndex(mark.getStartIndex());
            annotation.setEndIndex(mark.getEndIndex());
            annotation.setBody(mark.getBody());
            annotation.setComment(mark.getComment());
            annotation.setMarkType(MarkType.fromValue(mark.getMarkType()));
            annotation.setMarkColor(formatColor(mark.getDrawColor()));
            // The list receives a new record built from the stored row with the store's id plus
            // the mark's graffiti data; a negative id adds nothing and returns false.
            int annotationId = database.saveAnnotationId(annotation, isStore, null);
            if (annotationId >= 0) {
                annotation.setAnnotationId(annotationId);
                AnnotationMark record = new AnnotationMark(annotation);
                record.setGraffitiData(mark.getGraffitiData());
                highlights.add(record);
                Collections.sort(highlights);
                return true;
            }
        } else {
            highlights.add(mark);
            Collections.sort(highlights);
            return true;
        }
        return false;
    }

    /**
     * An index outside 0 to size-1 returns false without changes; otherwise removal follows the
     * same rules as removeHighlight.
     */
    public boolean removeHighlightAt(int index) {
        if (highlights == null) {
            loadHighlights(true);
        }
        if (index >= 0 && index < highlights.size()) {
            AnnotationMark mark = highlights.remove(index);
            if (!noBook) {
                return database.setFlag(mark.getAnnotationId(), isStore, null);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Handles only a stored book. After the store update succeeds, the first loaded mark with that
     * id is passed the color through setLineWidth; if no mark matches, false is returned although
     * the store call succeeded. highlights must already be loaded.
     */
    public boolean updateHighlightColor(int annotationId, int color) {
        if (!noBook) {
            if (database.setFlag(annotationId, color, isStore, null)) {
                for (AnnotationMark mark : highlights) {
                    if (annotationId == mark.getAnnotationId()) {
                        mark.setLineWidth(color);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes each setting with its own store call and returns false at the first failure, leaving
     * earlier writes in place. Date and position are always written, while font size, turning,
     * line space and theme are written only when the matching per-book setting is on. The settings
     * need a non-null position.
     */
    public boolean saveReadingSettings(ReadingSettings settings) {
        if (noBook || settings == null) {
            return false;
        }
        if (AppSettings.isPageEachBookFontSize()) {
            if (!database.saveProgress(bookId, settings.getFontSize(), isStore, null)) {
                return false;
            }
        }
        if (!database.setTimeFlag(bookId, settings.getLastDateTime(), isStore, null)) {
            return false;
        }
        if (!database.setBookFlag(bookId, settings.getPosition().getStartIndex(), isStore, null)) {
            return false;
        }
        if (AppSettings.isPageEachBookBinding()) {
            // The TURNING constants map back to store values, and any other value is stored as the
            // original turning.
            switch (settings.getTurning()) {
                case ReadingSettings.TURNING_VERTICAL:
                    if (!database.setTypeFlag(bookId, ViewerTurning.VIEWER_TURNING_VERTICAL, isStore, null)) {
                        return false;
                    }
                    break;
                case ReadingSettings.TURNING_HORIZONTAL:
                    if (!database.setTypeFlag(bookId, ViewerTurning.VIEWER_TURNING_HORIZONTAL, isStore, null)) {
                        return false;
                    }
                    break;
                default:
                    if (!database.setTypeFlag(bookId, ViewerTurning.VIEWER_TURNING_ORIGINAL, isStore, null)) {
                        return false;
                    }
                    break;
            }
        }
        if (AppSettings.isPageEachBookLineSpace()) {
            if (!database.setIntFlag(bookId, settings.getLineSpace(), isStore, null)) {
                return false;
            }
        }
        if (AppSettings.isPageEachBookTheme()) {
            if (!database.setPageFlag(bookId, settings.getTheme(), isStore, null)) {
                return false;
            }
        }
        return true;
    }

}
