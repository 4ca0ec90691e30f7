/*
 * Holds one bookshelf in memory and writes its changes through the native library API in the
 * static api field. The state it keeps is its BookShelf record, its ordered list of
 * ShelfController sections, and its mode flags. A model is smart when built from a SmartBookShelf,
 * sorted when the record's sort flag is 1, and plain otherwise. Writes pick the smart API variant
 * when smart is set, and several also pick a sort variant when sorted is set. loadShelves hands
 * query results to SmartSectionCallback, SectionCallback or ShelfArrayCallback. Section edits
 * renumber through syncShelfIndexes, and changes are reported to the single BookShelfLoadListener
 * or posted as a BookShelfChangedEvent.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.task.BookshelfDisplay;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class BookShelfModel {
    /**
     * Native library handle shared by every model; the database reads and writes in this class go
     * through it.
     */
    public static NativeMethod4Library api = NativeMethod4Library.instance;
    /**
     * Single listener; it is told through onBookShelfLoaded when loadShelves finds sections
     * already loaded or when the record is replaced, and null means nobody is told.
     */
    public BookShelfLoadListener listener = null;
    /**
     * Sections in display order; syncShelfIndexes stores list position i as index i + 1 in each
     * section's Shelf.
     */
    public final ArrayList<ShelfController> shelves = new ArrayList<>();
    /**
     * For a smart model this is a BookShelf copied from the SmartBookShelf's fields, so the rest
     * of the class reads one record type.
     */
    public BookShelf bookShelf;
    /**
     * While true, loadShelves skips the query unless async is set; while false, syncShelfIndexes
     * does nothing and moveSections leaves the list alone.
     */
    public boolean loaded = false;
    /**
     * Smart models ignore setSortMode and setLocked and use the smart variants of the API writes.
     */
    public boolean smart = false;
    public float scrollX = 0.0f;
    public float scrollY = 0.0f;
    public float scrollSpeed = 0.0f;
    public boolean reloading = false;
    public boolean closed = false;
    /**
     * Taken from the record's sort flag, where 1 means sorted; when true, section type and reading
     * position go to the sort API calls.
     */
    public boolean sorted = false;
    /**
     * Section type used in sort mode; it is passed to getSortSectionArray and to the sort
     * reading-position update.
     */
    public int sortLastSectionType = 0;
    /**
     * Section type used by a smart model; it is passed to getSectionArray and to the smart
     * reading-position update.
     */
    public int lastSectionType = 0;
    /**
     * Set only by setSortMode(true) in this class, so a new model starts with null.
     */
    public Calendar sortTime = null;

    public interface BookShelfLoadListener {
        void onBookShelfLoaded(BookShelfModel bookShelfModel);
    }

    /**
     * Empty marker object posted to the shared executor after updateBackgroundColors saves new
     * colors.
     */
    public static final class BookShelfChangedEvent {
    }

    /**
     * Builds a normal model; any sort flag other than 1 leaves it unsorted.
     */
    public BookShelfModel(BookShelf book_shelf) {
        this.bookShelf = book_shelf;
        this.smart = false;
        if (book_shelf.getSortFlag() == 1) {
            this.sorted = true;
        } else {
            this.sorted = false;
        }
        this.sortLastSectionType = book_shelf.getSortLastSectionType();
    }

    /**
     * Builds a smart model by copying the smart record into a BookShelf, with the six zero
     * arguments filling fields the smart record does not supply; sorted stays false.
     */
    public BookShelfModel(SmartBookShelf book_shelf) {
        this.smart = true;
        this.bookShelf = new BookShelf(book_shelf.getBookShelfId(), book_shelf.getName(), false, book_shelf.getDisplayOrder(), false, book_shelf.getBackgroundName(), book_shelf.getBackgroundType(), book_shelf.getBackgroundPath(), book_shelf.getBackgroundUrl(), book_shelf.getBackgroundColor(), book_shelf.getLineColor(), book_shelf.getLabelFontColor(), book_shelf.getDisplayType(), book_shelf.getLastSectionIndex(), book_shelf.getLastSectionOrder(), book_shelf.getLastBookId(), 0, 0, 0, 0, 0, 0, book_shelf.getBookCount(), book_shelf.getSyncId());
        this.lastSectionType = book_shelf.getLastSectionType();
    }

    // Static accessors for the model's state.
    public static boolean setLoaded(BookShelfModel model, boolean loaded) {
        // Returns the stored value, so a caller can set and test it in one expression.
        model.loaded = loaded;
        return loaded;
    }

    public static BookShelf bookShelfOf(BookShelfModel model) {
        return model.bookShelf;
    }

    public static int lastSectionTypeOf(BookShelfModel model) {
        return model.lastSectionType;
    }

    /**
     * Tells the model's listener, if set, that the shelf changed, the same call the updates and
     * loads make.
     */
    public void notifyChanged() {
        if (this.listener != null) {
            this.listener.onBookShelfLoaded(this);
        }
    }

    public static BookShelfLoadListener listenerOf(BookShelfModel model) {
        return model.listener;
    }

    public static int sortLastSectionTypeOf(BookShelfModel model) {
        return model.sortLastSectionType;
    }

    public static ArrayList shelvesOf(BookShelfModel model) {
        return model.shelves;
    }

    public int getBookShelfId() {
        return this.bookShelf.getBookShelfId();
    }

    /**
     * Parses the stored label color with Color.parseColor; a null or empty value returns the
     * default, and a string parseColor cannot read makes it throw IllegalArgumentException.
     */
    public int getLabelFontColorOrDefault(int default_font_color) {
        String label_color = this.bookShelf.getLabelFontColor();
        if (label_color == null || label_color.length() == 0) {
            return default_font_color;
        }
        return Color.parseColor(label_color);
    }

    /**
     * Same rule as the label color, applied to the section line color.
     */
    public int getLineColorOrDefault(int default_line_color) {
        String line_color = this.bookShelf.getLineColor();
        if (line_color == null || line_color.length() == 0) {
            return default_line_color;
        }
        return Color.parseColor(line_color);
    }

    /**
     * Uses the stored line color only for the wallpaper, server and Dropbox background types;
     * every other type gets the caller's default.
     */
    public int getLineColorFor(int default_line_color) {
        switch (BookshelfBackground.fromValue(getBookShelf().getBackgroundType())) {
            case BOOKSHELF_BACKGROUND_WALLPAPER:
            case BOOKSHELF_BACKGROUND_SERVER:
            case BOOKSHELF_BACKGROUND_DROPBOX:
                return getLineColorOrDefault(default_line_color);
            default:
                return default_line_color;
        }
    }

    /**
     * Same background-type rule as getLineColorFor, applied to the label text color.
     */
    public int getLabelFontColorFor(int default_label_color) {
        switch (BookshelfBackground.fromValue(getBookShelf().getBackgroundType())) {
            case BOOKSHELF_BACKGROUND_WALLPAPER:
            case BOOKSHELF_BACKGROUND_SERVER:
            case BOOKSHELF_BACKGROUND_DROPBOX:
                return getLabelFontColorOrDefault(default_label_color);
            default:
                return default_label_color;
        }
    }

    public String getSyncId() {
        return this.bookShelf.getSyncId();
    }

    /**
     * A smart model keeps the type in lastSectionType, and a sorted model keeps it in
     * sortLastSectionType and resets the saved reading position to 0, 0, 0. A plain model ignores
     * it and returns false. When the stored position is already all zeros the reset writes
     * nothing, but true is still returned.
     */
    public boolean setSectionIndex(int section_type) {
        if (this.smart) {
            this.lastSectionType = section_type;
            return true;
        } else if (this.sorted) {
            this.sortLastSectionType = section_type;
            saveLastReadingPosition(0, 0, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any result that is not a Book array, null included, counts as zero reserved books.
     */
    public int getReservationBookCount() {
        Object bookList = api.getReservationBookArrayForBookshelf(getBookShelfId(), null);
        if (!(bookList instanceof Book[])) {
            return 0;
        }
        return ((Book[]) bookList).length;
    }

    public boolean hasReservedBooks() {
        return getReservationBookCount() > 0;
    }

    /**
     * Deletes the checked books of every section through ShelfController.deleteBooks, passing
     * isAll on. Returns false when no book is checked or a section's delete fails (sections
     * handled before the failure stay deleted).
     */
    public boolean deleteCheckedBooks(boolean isAll) {
        boolean deleted = false;
        // Iterates over a copy, so changes to shelves during the deletes cannot disturb the loop.
        for (ShelfController shelfController : new ArrayList<ShelfController>(this.shelves)) {
            List<BookItem> checked = new ArrayList<BookItem>();
            for (BookItem item : shelfController.getUnmodifiableBooks()) {
                if (item.checked) {
                    checked.add(item);
                }
            }
            if (checked.isEmpty()) {
                continue;
            }
            if (!shelfController.deleteBooks(checked, isAll)) {
                return false;
            }
            deleted = true;
        }
        return deleted;
    }

    /**
     * The owned books' confirmation deletes the books still checked, as the positive button of
     * the first confirmation does.
     */
    public boolean commitDeletion() {
        return deleteCheckedBooks(false);
    }

    /**
     * Counts checked items over all sections; two sections with 2 and 3 checked books give 5.
     */
    public int countMarkedBooks() {
        int marks = 0;
        Iterator it = this.shelves.iterator();
        while (it.hasNext()) {
            ShelfController shelfController = (ShelfController) it.next();
            List<BookItem> books = shelfController.getUnmodifiableBooks();
            for (BookItem item : books) {
                if (item.checked) {
                    marks++;
                }
            }
        }
        return marks;
    }

    /**
     * Concatenates each section's selected books in section order.
     */
    public List<BookItem> getBookList() {
        List<BookItem> ret = new ArrayList<>();
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            ret.addAll(shelf.getSelectedBooks());
        }
        return ret;
    }

    /**
     * Same as getBookList, but collects each section's selected remote books.
     */
    public List<BookItem> getShelfBookList() {
        List<BookItem> ret = new ArrayList<>();
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            ret.addAll(shelf.getSelectedRemoteBooks());
        }
        return ret;
    }

    /**
     * Within each section, ready books come before local books; sections A and B give A-ready,
     * A-local, B-ready, B-local.
     */
    public List<BookItem> getAllBookLists() {
        List<BookItem> ret = new ArrayList<>();
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            ret.addAll(shelf.getSelectedReadyBooks());
            ret.addAll(shelf.getSelectedLocalBooks());
        }
        return ret;
    }

    /**
     * Counts sections whose changed flag is set; resetSections clears these flags.
     */
    public int countSortedSections() {
        int count = 0;
        Iterator<ShelfController> it = this.shelves.iterator();
        while (it.hasNext()) {
            ShelfController shelf = it.next();
            if (shelf.changed) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sections with changed set, in display order; getUnsortedSections returns the remaining ones.
     */
    public List<ShelfController> getSortedSections() {
        List<ShelfController> ret = new ArrayList<>();
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            if (shelf.changed) {
                ret.add(shelf);
            }
        }
        return ret;
    }

    /**
     * The view is backed by shelves, so later additions and removals show through it.
     */
    public List<ShelfController> getSectionsReadOnly() {
        return Collections.unmodifiableList(this.shelves);
    }

    public int getLastSectionType() {
        return this.lastSectionType;
    }

    public int getSortLastSectionType() {
        return this.sortLastSectionType;
    }

    public boolean isSorted() {
        return this.sorted;
    }

    /**
     * Plain means not smart, not sorted, and the app-wide simple bookshelf option off.
     */
    public boolean isPlain() {
        return (this.smart || this.sorted || AppConfig.simpleBookShelf) ? false : true;
    }

    public boolean isSmart() {
        return this.smart;
    }

    /**
     * Compares sortTime with the current local date; it answers false until setSortMode(true) has
     * run on this model.
     */
    public boolean isSortedToday() {
        if (this.sortTime == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Same calendar day means the same year and the same day of the year
        return this.sortTime.get(Calendar.YEAR) == now.get(Calendar.YEAR) && this.sortTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Numbers sections from 1 in list order, links each one to this bookshelf's id, and lets each
     * update its book positions. It then stores the count on the record, so three sections get
     * indexes 1, 2 and 3 and a count of 3. Before loading, nothing is touched, including the
     * count.
     */
    public void syncShelfIndexes() {
        if (!this.loaded) {
            return;
        }
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            Shelf data = shelf.getShelf();
            data.setIndex(i + 1);
            data.setBookShelfId(this.bookShelf.getBookShelfId());
            shelf.updateBookPositions();
        }
        this.bookShelf.setShelfCount(this.shelves.size());
    }

    /**
     * Switching on registers the sort with the API and stamps sortTime before writing flag 1, and
     * switching off writes flag 0. The in-memory flag is set first, whatever the API calls return.
     */
    public void setSortMode(boolean flag) {
        int flagVal = 0;
        if (this.smart) {
            return;
        }
        this.sorted = flag;
        if (flag) {
            flagVal = 1;
            api.registBookShelfSort(this.bookShelf.getBookShelfId(), null);
            this.sortTime = Calendar.getInstance();
        }
        api.updateBookShelfSortFlag(this.bookShelf.getBookShelfId(), flagVal, null);
    }

    /**
     * Locks or unlocks through LibrarySecretUtils and mirrors the flag on the record; smart models
     * are left as they are.
     */
    public void setLocked(boolean flag) {
        if (this.smart) {
            return;
        }
        LibrarySecretUtils.setBookSecret(this.bookShelf.getBookShelfId(), flag);
        this.bookShelf.setLockFlag(flag);
    }

    /**
     * Removes each section's selected books from that section and collects what removeBooks
     * returns; a section returning null adds nothing.
     */
    public List<BookItem> getFilteredBooks() {
        List<BookItem> ret = new ArrayList<>();
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            List<BookItem> filtered = shelf.removeBooks(shelf.getSelectedBooks());
            if (filtered != null) {
                ret.addAll(filtered);
            }
        }
        return ret;
    }

    /**
     * Linear search through the sections in order; returns the first item with that book id, or
     * null if none matches.
     */
    public BookItem findBookById(int book_id) {
        Iterator<ShelfController> it = this.shelves.iterator();
        while (it.hasNext()) {
            ShelfController shelf = it.next();
            List<BookItem> books = shelf.getUnmodifiableBooks();
            for (BookItem item : books) {
                if (item.getBook().getBookId() == book_id) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<ShelfController> getUnsortedSections() {
        List<ShelfController> ret = new ArrayList<>();
        for (int i = 0; i < this.shelves.size(); i++) {
            ShelfController shelf = this.shelves.get(i);
            if (!shelf.changed) {
                ret.add(shelf);
            }
        }
        return ret;
    }

    public BookShelf getBookShelf() {
        return this.bookShelf;
    }

    /**
     * Same result as formatHexColor.
     */
    public static String toColorString(int val) {
        return formatHexColor(val);
    }

    /**
     * Writes the ARGB int in uppercase hex after a '#': 0xFF336699 gives "#FF336699". Leading
     * zeros are dropped, so 0x00336699 gives "#336699".
     */
    public static String formatHexColor(int val) {
        return "#" + Integer.toHexString(val).toUpperCase();
    }

    /**
     * Accepts only a record with the same id for a normal model. It replaces the record and
     * rereads the sort flag and sort section type, and returns true whether or not a listener was
     * told.
     */
    public boolean updateBookShelf(BookShelf data) {
        if (isSmart() || data.getBookShelfId() != this.bookShelf.getBookShelfId()) {
            return false;
        }
        this.bookShelf = data;
        this.smart = false;
        if (data.getSortFlag() == 1) {
            this.sorted = true;
        } else {
            this.sorted = false;
        }
        this.sortLastSectionType = data.getSortLastSectionType();
        if (this.listener != null) {
            this.listener.onBookShelfLoaded(this);
            return true;
        }
        return true;
    }

    /**
     * Smart counterpart of updateBookShelf: it rebuilds the record the way the smart constructor
     * does and takes the new section type.
     */
    public boolean updateFromSmartShelf(SmartBookShelf data) {
        if (!isSmart() || data.getBookShelfId() != this.bookShelf.getBookShelfId()) {
            return false;
        }
        this.bookShelf = new BookShelf(data.getBookShelfId(), data.getName(), false, data.getDisplayOrder(), false, data.getBackgroundName(), data.getBackgroundType(), data.getBackgroundPath(), data.getBackgroundUrl(), data.getBackgroundColor(), data.getLineColor(), data.getLabelFontColor(), data.getDisplayType(), data.getLastSectionIndex(), data.getLastSectionOrder(), data.getLastBookId(), 0, 0, 0, 0, 0, 0, data.getBookCount(), data.getSyncId());
        this.smart = true;
        this.lastSectionType = data.getLastSectionType();
        if (this.listener != null) {
            this.listener.onBookShelfLoaded(this);
            return true;
        }
        return true;
    }

    /**
     * Builds colors from the background image with Palette, trying the vibrant swatch first and
     * then the muted swatch. The swatch's RGB gives the line color and its title text color gives
     * the label color, with the dominant color or the fallback gray as background. With no swatch,
     * the app's resource colors are used. Each path then saves without sync and posts a
     * BookShelfChangedEvent.
     */
    public void updateBackgroundColors(BookShelfBackgroundData data) {
        Bitmap bmp = decodeSampledBitmap(data.getBackgroundPath());
        if (bmp != null) {
            androidx.palette.graphics.Palette palette = new androidx.palette.graphics.Palette.Builder(bmp).generate();
            androidx.palette.graphics.Palette.Swatch swatch = palette.getVibrantSwatch();
            if (swatch != null) {
                data.setLineColor(formatHexColor(swatch.getRgb()));
                data.setLabelFontColor(formatHexColor(swatch.getTitleTextColor()));
                // -3881788 is the opaque gray 0xFFC4C4C4 used as fallback
                if (palette.getDominantSwatch() != null) {
                    data.setBackgroundColor(formatHexColor(palette.getDominantColor(-3881788)));
                } else {
                    data.setBackgroundColor(formatHexColor(palette.getDominantColor(-3881788)));
                }
            } else {
                androidx.palette.graphics.Palette.Swatch swatch2 = palette.getMutedSwatch();
                if (swatch2 != null) {
                    data.setLineColor(formatHexColor(swatch2.getRgb()));
                    data.setLabelFontColor(formatHexColor(swatch2.getTitleTextColor()));
                    if (palette.getDominantSwatch() != null) {
                        data.setBackgroundColor(formatHexColor(palette.getDominantColor(-3881788)));
                    } else {
                        data.setBackgroundColor(formatHexColor(palette.getDominantColor(-3881788)));
                    }
                } else {
                    data.setLineColor(formatHexColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), R.color.appcolor)));
                    data.setLabelFontColor(formatHexColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), R.color.apptextcolor)));
                    data.setBackgroundColor(formatHexColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), R.color.bookshelf_backgroundcolor_default)));
                }
            }
            saveBackground(data, false);
            SharedExecutorHolder.getSharedExecutor().post(new BookShelfChangedEvent());
            return;
        }
        // The image could not be decoded, so the same resource colors apply as when no swatch is
        // found.
        data.setLineColor(formatHexColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), R.color.appcolor)));
        data.setLabelFontColor(formatHexColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), R.color.apptextcolor)));
        data.setBackgroundColor(formatHexColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), R.color.bookshelf_backgroundcolor_default)));
        saveBackground(data, false);
        SharedExecutorHolder.getSharedExecutor().post(new BookShelfChangedEvent());
    }

    /**
     * When the new type is pattern or color, the file at the record's current background path is
     * deleted before the API write. The record takes the new background only after the smart or
     * normal API write returns true.
     */
    public boolean saveBackground(BookShelfBackgroundData background, boolean needSync) {
        int bgType = background.getBackgroundType();
        if ((bgType == BookshelfBackground.BOOKSHELF_BACKGROUND_PATTERN.getValue() || bgType == BookshelfBackground.BOOKSHELF_BACKGROUND_COLOR.getValue()) && this.bookShelf.getBackgroundPath() != null && this.bookShelf.getBackgroundPath().length() != 0) {
            File file = new File(this.bookShelf.getBackgroundPath());
            if (file.exists()) {
                file.delete();
            }
        }
        boolean ok = false;
        if (this.smart) {
            if (api.updateSmartBookShelfBackGround(this.bookShelf.getBookShelfId(), background, needSync, null)) {
                ok = true;
            }
        } else if (api.updateBookShelfBackGround(this.bookShelf.getBookShelfId(), background, needSync, null)) {
            ok = true;
        }
        if (ok) {
            this.bookShelf.setBackgroundData(background);
            return true;
        }
        return false;
    }

    public File getShelfFile() {
        // The second argument is true when no credentials are stored.
        return StoragePaths.getShelfSnapFile(getSyncId(), !AppSettings.hasCredentials());
    }

    /**
     * On success the record takes the display type's numeric value; on failure a short toast is
     * shown and false is returned.
     */
    public boolean setDisplayType(BookshelfDisplay display_type) {
        boolean ok = false;
        if (this.smart) {
            if (api.updateSmartBookShelfDisplayType(getBookShelfId(), display_type, null)) {
                ok = true;
            }
        } else if (api.updateBookShelfDisplayType(getBookShelfId(), display_type, null)) {
            ok = true;
        }
        if (ok) {
            this.bookShelf.setDisplayType(display_type.getValue());
            return true;
        }
        Toast.makeText(EbookApplication.getAppContext(), "Failed!", Toast.LENGTH_SHORT).show();
        return false;
    }

    public boolean saveAllSections() {
        boolean ok = true;
        List<ShelfController> sections = getSectionsReadOnly();
        for (ShelfController section : sections) {
            // The non-short-circuit & still calls deleteBooks for every section after a failure,
            // and the result is true only if all of them succeed.
            ok = ok & section.deleteBooks(section.getSelectedRemoteBooks(), false);
        }
        return ok;
    }

    /**
     * Same pattern as saveAllSections, using ready and then local selections and passing complete
     * on; null or empty selections are skipped.
     */
    public boolean saveBookOrder(boolean complete) {
        boolean ok = true;
        List<ShelfController> sections = getSectionsReadOnly();
        for (ShelfController section : sections) {
            List<BookItem> books = section.getSelectedReadyBooks();
            if (books != null && !books.isEmpty()) {
                ok = ok & section.deleteBooks(section.getSelectedReadyBooks(), complete);
            }
            List<BookItem> books2 = section.getSelectedLocalBooks();
            if (books2 != null && !books2.isEmpty()) {
                ok = ok & section.deleteBooks(section.getSelectedLocalBooks(), complete);
            }
        }
        return ok;
    }

    /**
     * Writes through the smart, sort or normal API according to the mode, then updates the record
     * only on success. When all three values equal the stored ones it returns false without
     * calling the API, so saving 2, 5, 40 twice writes once.
     */
    public boolean saveLastReadingPosition(int section_position, int book_position, int book_id) {
        boolean ok = false;
        if (this.bookShelf.getLastShelfIndex() == section_position && this.bookShelf.getLastBookPosition() == book_position && this.bookShelf.getLastBookId() == book_id) {
            return false;
        }
        if (this.smart) {
            if (api.updateSmartBookShelfLastReadingData(this.bookShelf.getBookShelfId(), this.lastSectionType, section_position, book_position, book_id, null)) {
                ok = true;
            }
        } else if (this.sorted) {
            if (api.updateBookShelfSortLastReadingData(this.bookShelf.getBookShelfId(), this.sortLastSectionType, section_position, book_position, book_id, null)) {
                ok = true;
            }
        } else if (api.updateBookShelfLastReadingData(this.bookShelf.getBookShelfId(), section_position, book_position, book_id, null)) {
            ok = true;
        }
        if (ok) {
            this.bookShelf.setLastShelfIndex(section_position);
            this.bookShelf.setLastBookPosition(book_position);
            this.bookShelf.setLastBookId(book_id);
            return true;
        }
        return false;
    }

    /**
     * The record is renamed only after the API succeeds, and failures show a toast for the API's
     * error code. A normal rename also calls updateSmartBookShelfAll with a no-op listener.
     */
    public boolean renameShelf(String title) {
        if (this.smart) {
            if (api.updateSmartBookShelfName(this.bookShelf.getBookShelfId(), title, null)) {
                this.bookShelf.setName(title);
                return true;
            }
            ResourceUtils.showErrorToast(api.ErrCode());
            return false;
        } else if (api.updateBookShelfName(this.bookShelf.getBookShelfId(), title, null)) {
            this.bookShelf.setName(title);
            api.updateSmartBookShelfAll(ResultListener.NO_OP);
            return true;
        } else {
            ResourceUtils.showErrorToast(api.ErrCode());
            return false;
        }
    }

    /**
     * Asynchronous variant: Palette generates in the background and hands its result to
     * BackgroundApplyCallback. It returns false when the image cannot be decoded, and then nothing
     * is applied.
     */
    public boolean loadBackgroundPalette(BookShelfBackgroundData background) {
        Bitmap bmp = decodeSampledBitmap(background.getBackgroundPath());
        if (bmp != null) {
            new androidx.palette.graphics.Palette.Builder(bmp).generate(new BackgroundApplyCallback(this, background));
            return true;
        }
        return false;
    }

    /**
     * Clears each section before dropping them all and marks the model unloaded, so the next
     * loadShelves queries again.
     */
    public void clearSections() {
        Iterator<ShelfController> it = this.shelves.iterator();
        while (it.hasNext()) {
            ShelfController section = it.next();
            section.clear();
        }
        this.shelves.clear();
        this.loaded = false;
    }

    /**
     * Reads only the bounds first, then decodes at half width and height when the longer side
     * exceeds 1000 pixels. For example, 1200x800 becomes 600x400, while 1000x1000 stays full size.
     * decodeFile returns null when the file cannot be decoded.
     */
    public final Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int size = Math.max(options.outWidth, options.outHeight);
        // Halve the resolution of large images
        if (size > 1000) {
            options.inSampleSize = 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Asks the API to rebuild smart or sorted section data first; a plain shelf goes straight to
     * the load, always with update true.
     */
    public void reloadShelves(ResultListener<Object> callback, boolean async) {
        if (this.smart) {
            api.updateSmartBookShelfSpecify(this.bookShelf.getBookShelfId(), null);
        } else if (this.sorted) {
            api.updateBookShelfSort(this.bookShelf.getBookShelfId(), null);
        }
        loadShelves(callback, async, true);
    }

    /**
     * A query runs when async is set or nothing is loaded yet. Smart models query by
     * lastSectionType, and sorted models query by sortLastSectionType only when update is true.
     * Everything else, including sorted models with update false, loads the plain shelf array up
     * to the record's shelf count.
     */
    public void loadShelves(ResultListener<Object> callback, boolean async, boolean update) {
        if (async || !this.loaded) {
            if (this.smart) {
                api.getSectionArray(this.bookShelf.getBookShelfId(), this.lastSectionType, 0, 10000, new SmartSectionCallback(this, callback));
                return;
            } else if (this.sorted && update) {
                api.getSortSectionArray(this.bookShelf.getBookShelfId(), this.sortLastSectionType, 0, 10000, new SectionCallback(this, callback));
                return;
            } else {
                api.getShelfArray(this.bookShelf.getBookShelfId(), 0, this.bookShelf.getShelfCount(), true, new ShelfArrayCallback(this, callback));
                return;
            }
        }
        // Already loaded: report immediately without querying again
        if (callback != null) {
            // In this case the callback receives null data and a null event.
            callback.onResult(null, null);
        }
        if (this.listener != null) {
            this.listener.onBookShelfLoaded(this);
        }
    }

    /**
     * Removes the section from memory only, with no API call, and renumbers; an index out of range
     * returns null.
     */
    public ShelfController removeSectionAt(int index) {
        if (index < 0 || index >= this.shelves.size()) {
            return null;
        }
        ShelfController controller = this.shelves.remove(index);
        if (controller == null) {
            return null;
        }
        syncShelfIndexes();
        return controller;
    }

    /**
     * Registers the section with the API at 1-based index position + 1. Only when the returned id
     * is zero or more does it insert a named controller at that 0-based position and renumber.
     * With 3 sections, position 3 appends and registers index 4.
     */
    public ShelfController addSection(String title, int position) {
        if (position < 0 || position > this.shelves.size()) {
            return null;
        }
        int index = position + 1;
        int id = api.registShelfBase(index, this.bookShelf.getBookShelfId(), title, null);
        if (id < 0) {
            return null;
        }
        ShelfController controller = ShelfController.create();
        this.shelves.add(position, controller);
        controller.getShelf().setName(title);
        controller.getShelf().setShelfId(id);
        syncShelfIndexes();
        return controller;
    }

    /**
     * The shelf is created only in the API; on success the existing sections are renumbered, but
     * no controller is added here.
     */
    public boolean createSeriesShelf(int position, int shelf_id, int series_id, String title) {
        if (api.createSeriesShelf(position, shelf_id, series_id, title, null)) {
            syncShelfIndexes();
            return true;
        }
        return false;
    }

    /**
     * Wraps one section in a list and moves it without sync; null returns false.
     */
    public boolean insertSection(ShelfController section, int position) {
        if (section != null) {
            List<ShelfController> sections = new ArrayList<>();
            sections.add(section);
            return moveSections(sections, position, false);
        }
        return false;
    }

    /**
     * Clears every section's selection and changed flag, so getSortedSections then returns an
     * empty list.
     */
    public void resetSections() {
        Iterator<ShelfController> it = this.shelves.iterator();
        while (it.hasNext()) {
            ShelfController shelf = it.next();
            shelf.clearSelection();
            shelf.changed = false;
        }
    }

    /**
     * Position is checked against the record's shelf count and may equal it to append. The
     * sections are inserted in memory only when loaded, then renumbered, and the API places their
     * shelf ids at 1-based position + 1. On API failure an error toast is shown.
     */
    public boolean moveSections(List<ShelfController> sections, int position, boolean needSync) {
        if (sections == null || sections.size() <= 0 || position < 0 || position > this.bookShelf.getShelfCount()) {
            return false;
        }
        if (this.loaded) {
            this.shelves.addAll(position, sections);
        }
        syncShelfIndexes();
        // This local array shadows the shelves field and holds only the moved shelf ids, in the
        // given order.
        int[] shelves = new int[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            ShelfController shelf = sections.get(i);
            shelves[i] = shelf.getShelf().getShelfId();
        }
        int index = position + 1;
        if (api.updateShelfPosition(shelves, this.bookShelf.getBookShelfId(), index, needSync, null)) {
            return true;
        }
        ResourceUtils.showErrorToast(api.ErrCode());
        return false;
    }

    /**
     * The section leaves the list, and the rest are renumbered, only after the API delete
     * succeeds; otherwise an error toast is shown.
     */
    public boolean deleteSection(ShelfController section) {
        if (api.deleteShelf(section.getShelf().getShelfId(), null)) {
            this.shelves.remove(section);
            syncShelfIndexes();
            return true;
        }
        ResourceUtils.showErrorToast(api.ErrCode());
        return false;
    }

    /**
     * Deletes in list order and stops at the first failure, returning how many succeeded; if the
     * third of five fails, it returns 2 and the last two are not tried.
     */
    public int deleteSections(List<ShelfController> sections) {
        int deleted = 0;
        if (sections == null || sections.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < sections.size() && deleteSection(sections.get(i)); i++) {
            deleted++;
        }
        return deleted;
    }
}
