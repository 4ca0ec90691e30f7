package host.db;

import static host.db.LibraryStore.META;
import static host.db.LibraryStore.array;
import static host.db.LibraryStore.books;
import static host.db.LibraryStore.exec;
import static host.db.LibraryStore.fail;
import static host.db.LibraryStore.i;
import static host.db.LibraryStore.make;
import static host.db.LibraryStore.num;
import static host.db.LibraryStore.row;
import static host.db.LibraryStore.rows;
import static host.db.LibraryStore.s;
import static host.db.LibraryStore.set;
import static host.db.LibraryStore.str;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of NativeMethod4Library in libhbdatabase.so (books on the bookshelves,
 * bookshelves and their sections, smart and sorted bookshelves, the secret bookshelf, licence
 * periods) that the app reaches, over the SQLite store of LibraryStore.
 */
@Implements(className = "jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library", isInAndroidSdk = false)
public class ShadowNativeMethod4Library {
    private static final String CONDITION = "jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition";
    private static final String BACKGROUND = "jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData";
    private static final String NOT_SECRET = " AND b.book_id NOT IN (SELECT sb2.book_id FROM shelf_book sb2 JOIN shelf s2"
            + " ON s2.shelf_id = sb2.shelf_id JOIN bookshelf bs2 ON bs2.bookshelf_id = s2.bookshelf_id WHERE bs2.lock_flag = 1)";

    @Implementation
    protected int ErrCode() {
        return LibraryStore.errCode();
    }

    @Implementation
    protected boolean isClosed() {
        return LibraryStore.isClosed();
    }

    // ---- books ----

    @Implementation
    protected Object getBookInformation(int bsId) {
        List<Map<String, Object>> r = rows(LibraryStore.BOOK_SELECT + " WHERE b.book_id = ?", bsId);
        return r.isEmpty() ? null : LibraryStore.book(r.get(0));
    }

    /** Books of a section: (shelfId, offset, limit); a limit of 0 means all. */
    @Implementation
    protected Object getBookArray(int did, int gid, int offset) {
        return books("WHERE sb.shelf_id = ? ORDER BY sb.position LIMIT ? OFFSET ?", did, offset <= 0 ? -1 : offset, gid);
    }

    @Implementation
    protected Object getBookArrayOfSeries(int seriesId) {
        return books("WHERE b.series_id = ? AND b.series_id > 0 ORDER BY b.title_no, b.book_id", seriesId);
    }

    @Implementation
    protected long getBooksFileSizeAll() {
        return num("SELECT SUM(file_size) FROM attribute");
    }

    @Implementation
    protected Object getListBookDetail(int bookId, boolean secretFlg) {
        Map<String, Object> r = row("SELECT b.book_id, b.description, (SELECT last_date_time FROM reading r"
                + " WHERE r.book_id = b.book_id) AS last_read, (SELECT SUM(file_size) FROM attribute a"
                + " WHERE a.book_id = b.book_id) AS size FROM book b WHERE b.book_id = ?", bookId);
        if (r == null) return null;
        Object d = make(META + "libraryinformation.ListBookDetail");
        set(d, "bookId", i(r, "book_id"));
        set(d, "description", s(r, "description"));
        set(d, "lastDatetime", i(r, "last_read"));
        set(d, "fileSize", i(r, "size"));
        return d;
    }

    /** Books with no download link: imported or local only. */
    @Implementation
    protected Object getNoLinkBooks() {
        return books("WHERE (b.download_url IS NULL OR b.download_url = '') AND NOT EXISTS (SELECT 1 FROM attribute a"
                + " WHERE a.book_id = b.book_id AND a.urls != '') ORDER BY b.book_id");
    }

    @Implementation
    protected Object getPreferenceLibraryInformation() {
        Object p = make(META + "libraryinformation.PreferenceLibraryInformation");
        set(p, "totalBookCount", num("SELECT COUNT(*) FROM book"));
        set(p, "bougtBookCount", num("SELECT COUNT(*) FROM book WHERE purchase_type NOT IN (10, 11)"));
        set(p, "importedBookCount", num("SELECT COUNT(*) FROM book WHERE purchase_type = 11"));
        set(p, "preinstalledBookCount", num("SELECT COUNT(*) FROM book WHERE purchase_type = 10"));
        return p;
    }

    @Implementation
    protected String getProgramId(int bookId) {
        return str("SELECT program_id FROM book WHERE book_id = ?", bookId);
    }

    @Implementation
    protected int getPurchaseDeviceType(int bookId) {
        return (int) num("SELECT purchase_type FROM book WHERE book_id = ?", bookId);
    }

    @Implementation
    protected String getSyncId(int bsId) {
        return str("SELECT sync_id FROM book WHERE book_id = ?", bsId);
    }

    @Implementation
    protected Object getReservationBookArrayForBookshelf(int bookId) {
        return books("WHERE s.bookshelf_id = ? AND b.reservation_flag = 1 ORDER BY s.idx, sb.position", bookId);
    }

    @Implementation
    protected Object getReservationBookArrayForShelf(int bsId) {
        return books("WHERE sb.shelf_id = ? AND b.reservation_flag = 1 ORDER BY sb.position", bsId);
    }

    /** The "sql" argument is the user's keyword: books whose title, author, publisher or genre holds it. */
    @Implementation
    protected Object getSearchResultBookArray(String sql) {
        String like = "%" + (sql == null ? "" : sql) + "%";
        return books("WHERE (b.title LIKE ? OR b.title_kana LIKE ? OR b.author LIKE ? OR b.author_kana LIKE ?"
                + " OR b.publisher LIKE ? OR b.genre LIKE ?)" + NOT_SECRET + " ORDER BY b.title_kana, b.title",
                like, like, like, like, like, like);
    }

    @Implementation
    protected int hasBookWithUrl(String downloadUrl) {
        long id = num("SELECT book_id FROM book WHERE download_url = ? LIMIT 1", downloadUrl);
        if (id == 0) {
            id = num("SELECT book_id FROM attribute WHERE urls = ? OR urls LIKE ? OR urls LIKE ? LIMIT 1",
                    downloadUrl, downloadUrl + "\n%", "%\n" + downloadUrl);
        }
        return (int) id;
    }

    /** Deletes a book: with movedFlg only its files are dropped and it stays listed. */
    @Implementation
    protected boolean deleteBook(int bookId, boolean movedFlg) {
        if (num("SELECT COUNT(*) FROM book WHERE book_id = ?", bookId) == 0) return fail(-1);
        if (movedFlg) {
            exec("UPDATE book SET download_status = 0 WHERE book_id = ?", bookId);
            for (Map<String, Object> r : rows("SELECT path FROM attribute WHERE book_id = ? AND path IS NOT NULL", bookId)) {
                new java.io.File(s(r, "path")).delete(); // the path stays, as the code reads it
            }
        } else {
            for (String table : new String[] {"book", "attribute", "book_author", "shelf_book", "reading", "annotation"}) {
                exec("DELETE FROM " + table + " WHERE book_id = ?", bookId);
            }
            for (Map<String, Object> r : rows("SELECT shelf_id FROM shelf")) LibraryStore.renumberBooks(i(r, "shelf_id"));
        }
        LibraryStore.bumpRevision();
        return true;
    }

    @Implementation
    protected boolean updateDisplayMode(int bsId, int displayMode) {
        return LibraryStore.set("book", "display_mode", displayMode, "book_id", bsId);
    }

    @Implementation
    protected boolean updateDownloadUrl(int bsId, String downloadUrl, boolean downloadFlag) {
        if (downloadFlag) LibraryStore.set("book", "download_status", 6, "book_id", bsId);
        return LibraryStore.set("book", "download_url", downloadUrl, "book_id", bsId);
    }

    @Implementation
    protected boolean updateEvaluation(int bsId, int evaluationValue, String evaluatedDate, int evaluationUserId) {
        ContentValues cv = new ContentValues();
        cv.put("evaluation", evaluationValue);
        cv.put("evaluated_date", evaluatedDate);
        cv.put("evaluation_user", evaluationUserId);
        return LibraryStore.db().update("book", cv, "book_id = ?", LibraryStore.args(bsId)) > 0 || fail(-1);
    }

    @Implementation
    protected Object getErrorThumbnailBooks() {
        List<Map<String, Object>> r = rows("SELECT book_id FROM book WHERE thumb_status IN (2, 5, 6) ORDER BY book_id");
        int[] ids = new int[r.size()];
        for (int k = 0; k < ids.length; k++) ids[k] = (int) i(r.get(k), "book_id");
        return ids;
    }

    /** A thumbnail is fetched again when its file is gone or its download did not complete. */
    @Implementation
    protected boolean isRegetThumbnail(int bsId) {
        Map<String, Object> r = row("SELECT thumb_path, thumb_status FROM book WHERE book_id = ?", bsId);
        if (r == null) return false;
        String path = s(r, "thumb_path");
        return path == null || path.isEmpty() || !new java.io.File(path).exists();
    }

    // ---- licence periods (local fallback) ----

    private static boolean over(int bookId, String start, String end) {
        Map<String, Object> r = row("SELECT " + start + " AS s, " + end + " AS e FROM book WHERE book_id = ?", bookId);
        if (r == null) return true;
        long now = System.currentTimeMillis();
        long s = LibraryStore.ms(i(r, "s")), e = LibraryStore.ms(i(r, "e"));
        return (s != 0 && now < s) || (e != 0 && now > e);
    }

    @Implementation
    protected boolean isReadingLimitOver(int bookId) {
        return over(bookId, "reading_start", "reading_end");
    }

    @Implementation
    protected boolean isRedownloadLimitOver(int bookId) {
        return over(bookId, "redownload_start", "redownload_end");
    }

    @Implementation
    protected boolean updateReadingLimit(int bsId, long readingLimitStart, long readingLimitEnd) {
        LibraryStore.set("book", "reading_start", readingLimitStart, "book_id", bsId);
        return LibraryStore.set("book", "reading_end", readingLimitEnd, "book_id", bsId);
    }

    @Implementation
    protected boolean updateRedownloadLimit(int bsId, long redownloadLimitStart, long redownloadLimitEnd) {
        LibraryStore.set("book", "redownload_start", redownloadLimitStart, "book_id", bsId);
        return LibraryStore.set("book", "redownload_end", redownloadLimitEnd, "book_id", bsId);
    }

    // ---- secret bookshelf ----

    @Implementation
    protected boolean registSecretPassword(String password) {
        LibraryStore.setCommon("secret_password", password);
        return true;
    }

    @Implementation
    protected boolean checkSecretPassword(String password) {
        String stored = LibraryStore.common("secret_password");
        return stored != null && stored.equals(password);
    }

    @Implementation
    protected boolean isExistsSecretPassword() {
        String stored = LibraryStore.common("secret_password");
        return stored != null && !stored.isEmpty();
    }

    @Implementation
    protected boolean resetSecretPasswordAndFlags() {
        LibraryStore.setCommon("secret_password", null);
        exec("UPDATE bookshelf SET lock_flag = 0");
        return true;
    }

    @Implementation
    protected boolean isBookInSecret(int bookId) {
        return num("SELECT COUNT(*) FROM shelf_book sb JOIN shelf s ON s.shelf_id = sb.shelf_id JOIN bookshelf bs"
                + " ON bs.bookshelf_id = s.bookshelf_id WHERE sb.book_id = ? AND bs.lock_flag = 1", bookId) > 0;
    }

    @Implementation
    protected boolean updateSecretStatus(int bsId, boolean isSecret) {
        return LibraryStore.set("bookshelf", "lock_flag", isSecret ? 1 : 0, "bookshelf_id", bsId);
    }

    // ---- bookshelves ----

    private static Object bookShelf(Map<String, Object> r) {
        Object b = make(META + "libraryinformation.BookShelf");
        long id = i(r, "bookshelf_id");
        set(b, "bookShelfId", id);
        set(b, "name", s(r, "name"));
        set(b, "lockFlag", i(r, "lock_flag"));
        set(b, "displayOrder", i(r, "display_order"));
        set(b, "defaultFlag", i(r, "default_flag"));
        LibraryStore.background(b, r);
        set(b, "displayType", i(r, "display_type"));
        set(b, "lastShelfIndex", i(r, "last_shelf_index"));
        set(b, "lastBookPosition", i(r, "last_book_position"));
        set(b, "lastBookId", i(r, "last_book_id"));
        set(b, "sortFlag", i(r, "sort_flag"));
        set(b, "sortLastSectionType", i(r, "sort_last_section_type"));
        set(b, "sortLastSectionIndex", i(r, "sort_last_section_index"));
        set(b, "sortLastSectionOrder", i(r, "sort_last_section_order"));
        set(b, "sortLastBookId", i(r, "sort_last_book_id"));
        set(b, "shelfCount", num("SELECT COUNT(*) FROM shelf WHERE bookshelf_id = ?", id));
        set(b, "bookCount", num("SELECT COUNT(*) FROM shelf_book sb JOIN shelf s ON s.shelf_id = sb.shelf_id"
                + " WHERE s.bookshelf_id = ?", id));
        set(b, "syncId", s(r, "sync_id"));
        return b;
    }

    @Implementation
    protected Object getBookShelfArray(boolean isSecret) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT * FROM bookshelf WHERE lock_flag = ? ORDER BY display_order, bookshelf_id",
                isSecret ? 1 : 0)) {
            out.add(bookShelf(r));
        }
        return array(META + "libraryinformation.BookShelf", out);
    }

    @Implementation
    protected boolean registDefaultBookShelf(boolean isSecret) {
        return LibraryStore.registDefaultBookShelf() > 0;
    }

    /** Creates a bookshelf: callers pass (display position, name); returns its id. */
    @Implementation
    protected int registBookShelf(int bsId, String path) {
        if (path == null || path.isEmpty()) {
            fail(-1);
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("name", path);
        cv.put("display_order", bsId);
        Object layout = LibraryStore.staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", "NormalBookShelfCreateLayout");
        cv.put("display_type", layout instanceof Number ? ((Number) layout).intValue() : 0);
        cv.put("sync_id", java.util.UUID.randomUUID().toString());
        LibraryStore.putBackground(cv, LibraryStore.staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig",
                "NormalBookShelfCreateBackground"));
        exec("UPDATE bookshelf SET display_order = display_order + 1 WHERE display_order >= ? AND lock_flag = 0", bsId);
        long id = LibraryStore.db().insert("bookshelf", null, cv);
        LibraryStore.addShelf(id, 1, LibraryStore.shelfName(1));
        return (int) id;
    }

    private static boolean move(String table, String key, long id, int position, String extra) {
        Map<String, Object> r = row("SELECT display_order FROM " + table + " WHERE " + key + " = ?", id);
        if (r == null) return fail(-1);
        List<Long> order = new ArrayList<>();
        for (Map<String, Object> o : rows("SELECT " + key + " FROM " + table + " WHERE " + key + " != ?" + extra
                + " ORDER BY display_order, " + key, id)) {
            order.add(i(o, key));
        }
        order.add(Math.max(0, Math.min(position - 1, order.size())), id);
        for (int k = 0; k < order.size(); k++) {
            exec("UPDATE " + table + " SET display_order = ? WHERE " + key + " = ?", k + 1, order.get(k));
        }
        return true;
    }

    @Implementation
    protected boolean updateBookShelfPosition(int bsId, int orderId) {
        long lock = num("SELECT lock_flag FROM bookshelf WHERE bookshelf_id = ?", bsId);
        return move("bookshelf", "bookshelf_id", bsId, orderId, " AND lock_flag = " + lock);
    }

    @Implementation
    protected boolean updateBookShelfName(int bsId, String name) {
        return LibraryStore.set("bookshelf", "name", name, "bookshelf_id", bsId);
    }

    @Implementation
    protected boolean updateBookShelfDisplayType(int bsId, int displayType) {
        return LibraryStore.set("bookshelf", "display_type", displayType, "bookshelf_id", bsId);
    }

    @Implementation
    protected boolean updateBookShelfBackGround(int bsId, @ClassName(BACKGROUND) Object data, boolean isLandscape) {
        ContentValues cv = new ContentValues();
        LibraryStore.putBackground(cv, data);
        return cv.size() > 0 && LibraryStore.db().update("bookshelf", cv, "bookshelf_id = ?", LibraryStore.args(bsId)) > 0
                || fail(-1);
    }

    @Implementation
    protected boolean updateBookShelfLastReadingData(int bsId, int sbsId, int bookId, int pageEnd) {
        ContentValues cv = new ContentValues();
        cv.put("last_shelf_index", sbsId);
        cv.put("last_book_position", bookId);
        cv.put("last_book_id", pageEnd);
        return LibraryStore.db().update("bookshelf", cv, "bookshelf_id = ?", LibraryStore.args(bsId)) > 0 || fail(-1);
    }

    @Implementation
    protected boolean updateBookShelfSortLastReadingData(int bsId, int sbsId, int bookId, int pageEnd, int fontSize) {
        ContentValues cv = new ContentValues();
        cv.put("sort_last_section_type", sbsId);
        cv.put("sort_last_section_index", bookId);
        cv.put("sort_last_section_order", pageEnd);
        cv.put("sort_last_book_id", fontSize);
        return LibraryStore.db().update("bookshelf", cv, "bookshelf_id = ?", LibraryStore.args(bsId)) > 0 || fail(-1);
    }

    @Implementation
    protected boolean registBookShelfSort(int bsId) {
        return num("SELECT COUNT(*) FROM bookshelf WHERE bookshelf_id = ?", bsId) > 0 || fail(-1);
    }

    @Implementation
    protected boolean updateBookShelfSortFlag(int bsId, int flag) {
        return LibraryStore.set("bookshelf", "sort_flag", flag, "bookshelf_id", bsId);
    }

    /** Sorted sections are computed when read, so there is nothing to store. */
    @Implementation
    protected boolean updateBookShelfSort(int bsId) {
        return true;
    }

    @Implementation
    protected boolean updateBookShelfSortAll() {
        return true;
    }

    /** Deletes a bookshelf; its books go to the default bookshelf. */
    @Implementation
    protected boolean deleteBookShelf(int bsId) {
        long def = num("SELECT bookshelf_id FROM bookshelf WHERE default_flag = 1 LIMIT 1");
        if (def == bsId) return fail(-2);
        return deleteAndMoveBookshelf(bsId, (int) def);
    }

    @Implementation
    protected boolean deleteAndMoveBookshelf(int oldSBsId, int newSBsId) {
        if (num("SELECT COUNT(*) FROM bookshelf WHERE bookshelf_id = ? AND default_flag = 0", oldSBsId) == 0) return fail(-1);
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT sb.book_id FROM shelf_book sb JOIN shelf s ON s.shelf_id = sb.shelf_id"
                + " WHERE s.bookshelf_id = ? ORDER BY s.idx, sb.position", oldSBsId)) {
            ids.add(i(r, "book_id"));
        }
        exec("DELETE FROM shelf_book WHERE shelf_id IN (SELECT shelf_id FROM shelf WHERE bookshelf_id = ?)", oldSBsId);
        exec("DELETE FROM shelf WHERE bookshelf_id = ?", oldSBsId);
        exec("DELETE FROM bookshelf WHERE bookshelf_id = ?", oldSBsId);
        if (!ids.isEmpty()) {
            long target = num("SELECT shelf_id FROM shelf WHERE bookshelf_id = ? ORDER BY idx LIMIT 1", newSBsId);
            if (target == 0) target = LibraryStore.defaultShelf();
            LibraryStore.placeBooks(ids, target, 0);
        }
        LibraryStore.bumpRevision();
        return true;
    }

    // ---- sections (shelves) of a bookshelf ----

    private static Object shelf(Map<String, Object> r) {
        Object s = make(META + "libraryinformation.Shelf");
        set(s, "shelfId", i(r, "shelf_id"));
        set(s, "index", i(r, "idx"));
        set(s, "name", s(r, "name"));
        set(s, "bookCount", num("SELECT COUNT(*) FROM shelf_book WHERE shelf_id = ?", i(r, "shelf_id")));
        set(s, "bookShelfId", i(r, "bookshelf_id"));
        set(s, "lastBookPosition", i(r, "last_book_position"));
        set(s, "lastBookId", i(r, "last_book_id"));
        return s;
    }

    /** Sections of a bookshelf: (bookShelfId, offset, count, isSecret); a count of 0 means all. */
    @Implementation
    protected Object getShelfArray(int sid, int uid, int order, boolean isSecret) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT * FROM shelf WHERE bookshelf_id = ? ORDER BY idx LIMIT ? OFFSET ?",
                sid, order <= 0 ? -1 : order, uid)) {
            out.add(shelf(r));
        }
        return array(META + "libraryinformation.Shelf", out);
    }

    /** Creates a section: (index 1-based, bookShelfId, name); returns its id. */
    @Implementation
    protected int registShelfBase(int sid, int uid, String path) {
        if (num("SELECT COUNT(*) FROM bookshelf WHERE bookshelf_id = ?", uid) == 0) {
            fail(-1);
            return -1;
        }
        return (int) LibraryStore.addShelf(uid, sid, path);
    }

    @Implementation
    protected boolean deleteShelf(int sBsId) {
        Map<String, Object> r = row("SELECT bookshelf_id FROM shelf WHERE shelf_id = ?", sBsId);
        if (r == null) return fail(-1);
        long bs = i(r, "bookshelf_id");
        if (num("SELECT COUNT(*) FROM shelf WHERE bookshelf_id = ?", bs) <= 1) return fail(-2);
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> b : rows("SELECT book_id FROM shelf_book WHERE shelf_id = ? ORDER BY position", sBsId)) {
            ids.add(i(b, "book_id"));
        }
        exec("DELETE FROM shelf_book WHERE shelf_id = ?", sBsId);
        exec("DELETE FROM shelf WHERE shelf_id = ?", sBsId);
        LibraryStore.renumberShelves(bs);
        if (!ids.isEmpty()) {
            LibraryStore.placeBooks(ids, num("SELECT shelf_id FROM shelf WHERE bookshelf_id = ? ORDER BY idx LIMIT 1", bs), 0);
        }
        return true;
    }

    @Implementation
    protected boolean updateShelfName(int bsId, String name) {
        return LibraryStore.set("shelf", "name", name, "shelf_id", bsId);
    }

    @Implementation
    protected boolean updateShelfLastReadingData(int sBsId, int page, int fontSize) {
        LibraryStore.set("shelf", "last_book_position", page, "shelf_id", sBsId);
        return LibraryStore.set("shelf", "last_book_id", fontSize, "shelf_id", sBsId);
    }

    /** Moves sections into bookshelf sBsId at position (1-based). */
    @Implementation
    protected boolean updateShelfPosition(int[] bsIds, int sBsId, int position, boolean hasList) {
        if (bsIds == null || num("SELECT COUNT(*) FROM bookshelf WHERE bookshelf_id = ?", sBsId) == 0) return fail(-1);
        List<Long> order = new ArrayList<>();
        List<Long> moved = new ArrayList<>();
        for (int id : bsIds) moved.add((long) id);
        for (Map<String, Object> r : rows("SELECT shelf_id FROM shelf WHERE bookshelf_id = ? ORDER BY idx", sBsId)) {
            if (!moved.contains(i(r, "shelf_id"))) order.add(i(r, "shelf_id"));
        }
        List<Long> sources = new ArrayList<>();
        for (Long id : moved) sources.add(num("SELECT bookshelf_id FROM shelf WHERE shelf_id = ?", id));
        order.addAll(Math.max(0, Math.min(position - 1, order.size())), moved);
        for (int k = 0; k < order.size(); k++) {
            exec("UPDATE shelf SET bookshelf_id = ?, idx = ? WHERE shelf_id = ?", sBsId, k + 1, order.get(k));
        }
        for (Long bs : sources) {
            if (num("SELECT COUNT(*) FROM shelf WHERE bookshelf_id = ?", bs) == 0) {
                LibraryStore.addShelf(bs, 1, LibraryStore.shelfName(1));
            }
            LibraryStore.renumberShelves(bs);
        }
        return true;
    }

    /** Moves sections of one bookshelf (callers pass from, to + 1) so they stand from 1-based index secret on. */
    @Implementation
    protected boolean moveShelfs(int[] bsIds, int pos, int secret) {
        if (bsIds == null || bsIds.length == 0) return fail(-1);
        long bs = num("SELECT bookshelf_id FROM shelf WHERE shelf_id = ?", bsIds[0]);
        if (bs == 0) return fail(-1);
        List<Long> moved = new ArrayList<>();
        for (int id : bsIds) moved.add((long) id);
        List<Long> order = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT shelf_id FROM shelf WHERE bookshelf_id = ? ORDER BY idx", bs)) {
            if (!moved.contains(i(r, "shelf_id"))) order.add(i(r, "shelf_id"));
        }
        order.addAll(Math.max(0, Math.min(secret - 1, order.size())), moved);
        for (int k = 0; k < order.size(); k++) exec("UPDATE shelf SET idx = ? WHERE shelf_id = ?", k + 1, order.get(k));
        return true;
    }

    /** Sorts the given sections by name (SortOrder 0 ascending, 1 descending) within their places. */
    @Implementation
    protected boolean sortShelfs(int[] bsId, int sortOrder) {
        if (bsId == null || bsId.length == 0) return fail(-1);
        List<Map<String, Object>> rs = new ArrayList<>();
        for (int id : bsId) {
            Map<String, Object> r = row("SELECT shelf_id, idx, name FROM shelf WHERE shelf_id = ?", id);
            if (r != null) rs.add(r);
        }
        List<Long> slots = new ArrayList<>();
        for (Map<String, Object> r : rs) slots.add(i(r, "idx"));
        slots.sort(null);
        rs.sort((a, b) -> (sortOrder == 1 ? -1 : 1) * String.valueOf(s(a, "name")).compareTo(String.valueOf(s(b, "name"))));
        for (int k = 0; k < rs.size(); k++) exec("UPDATE shelf SET idx = ? WHERE shelf_id = ?", slots.get(k), i(rs.get(k), "shelf_id"));
        return true;
    }

    /** Moves books into a section: (book ids, bookShelfId, shelfId, position 1-based). */
    @Implementation
    protected boolean updateBookPosition(int[] bookIds, int sbsId, int position, int orderId) {
        if (bookIds == null || num("SELECT COUNT(*) FROM shelf WHERE shelf_id = ?", position) == 0) return fail(-1);
        List<Long> ids = new ArrayList<>();
        for (int id : bookIds) ids.add((long) id);
        List<Long> from = new ArrayList<>();
        for (Long id : ids) from.add(num("SELECT shelf_id FROM shelf_book WHERE book_id = ?", id));
        LibraryStore.placeBooks(ids, position, orderId);
        for (Long s : from) LibraryStore.renumberBooks(s);
        LibraryStore.bumpRevision();
        return true;
    }

    @Implementation
    protected String createSeriesShelfName(int seriesId) {
        String name = str("SELECT series_name FROM book WHERE series_id = ? AND series_name IS NOT NULL LIMIT 1", seriesId);
        return name != null ? name : str("SELECT title FROM book WHERE series_id = ? ORDER BY title_no LIMIT 1", seriesId);
    }

    /** Creates a section named seriesName at position in a bookshelf and moves the series into it. */
    @Implementation
    protected boolean createSeriesShelf(int bsId, int sbsId, int seriesId, String seriesName) {
        if (num("SELECT COUNT(*) FROM bookshelf WHERE bookshelf_id = ?", sbsId) == 0) return fail(-1);
        long shelf = LibraryStore.addShelf(sbsId, bsId, seriesName);
        exec("UPDATE shelf SET series_id = ? WHERE shelf_id = ?", seriesId, shelf);
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT book_id FROM book WHERE series_id = ? ORDER BY title_no, book_id", seriesId)) {
            ids.add(i(r, "book_id"));
        }
        List<Long> from = new ArrayList<>();
        for (Long id : ids) from.add(num("SELECT shelf_id FROM shelf_book WHERE book_id = ?", id));
        LibraryStore.placeBooks(ids, shelf, 0);
        for (Long s : from) LibraryStore.renumberBooks(s);
        return true;
    }

    /** Bookshelves a book can move to, marked when they already hold it (or its series). */
    @Implementation
    protected Object getBmsBookshelfArray(int bsId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT bookshelf_id, name FROM bookshelf WHERE lock_flag = 0 ORDER BY display_order")) {
            Object b = make(META + "libraryinformation.BmsBookshelf");
            set(b, "bookshelfId", i(r, "bookshelf_id"));
            set(b, "bookshelfName", s(r, "name"));
            set(b, "isIncludeSeries", num("SELECT COUNT(*) FROM shelf_book sb JOIN shelf s ON s.shelf_id = sb.shelf_id"
                    + " JOIN book b ON b.book_id = sb.book_id WHERE s.bookshelf_id = ? AND (b.book_id = ?"
                    + " OR (b.series_id = ? AND b.series_id > 0))", i(r, "bookshelf_id"), bsId, bsId) > 0 ? 1 : 0);
            out.add(b);
        }
        return array(META + "libraryinformation.BmsBookshelf", out);
    }

    @Implementation
    protected Object getBmsShelfArray(int sid, int uid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT shelf_id, name FROM shelf WHERE bookshelf_id = ? ORDER BY idx", sid)) {
            Object b = make(META + "libraryinformation.BmsShelf");
            long id = i(r, "shelf_id");
            set(b, "shelfId", id);
            set(b, "shelfName", s(r, "name"));
            set(b, "count", num("SELECT COUNT(*) FROM shelf_book WHERE shelf_id = ?", id));
            set(b, "isIncludeSeries", id == uid || num("SELECT COUNT(*) FROM shelf_book WHERE shelf_id = ? AND book_id = ?",
                    id, uid) > 0 ? 1 : 0);
            out.add(b);
        }
        return array(META + "libraryinformation.BmsShelf", out);
    }

    // ---- sorted bookshelves (sections computed by SmartSectionType) ----

    @Implementation
    protected Object getSortSectionArray(int did, int uid, int order, int direction) {
        return LibraryStore.sectionArray(LibraryStore.bookshelfRows(did), uid);
    }

    /** (bookShelfId, sectionType, sectionIndex, offset, limit). */
    @Implementation
    protected Object getSortBookArray(int did, int uid, int order, int direction, int isDesc) {
        return LibraryStore.sectionBooks(LibraryStore.bookshelfRows(did), uid, order, direction, isDesc);
    }

    /** Section (1-based) that holds a book in a sorted bookshelf: (bookId, bookShelfId, sectionType). */
    @Implementation
    protected Object getSortBookPosition(int tenGyoYoukyudo, int fuseyuu, int jagiyou) {
        Object p = make(META + "libraryinformation.BookPosition");
        int index = 1;
        for (List<Map<String, Object>> sec : LibraryStore.sections(LibraryStore.bookshelfRows(fuseyuu), jagiyou).values()) {
            for (int k = 0; k < sec.size(); k++) {
                if (i(sec.get(k), "book_id") == tenGyoYoukyudo) {
                    set(p, "shelfIndex", index);
                    set(p, "position", k + 1);
                    return p;
                }
            }
            index++;
        }
        set(p, "shelfIndex", 1);
        return p;
    }

    // ---- smart bookshelves ----

    private static Object smartShelf(Map<String, Object> r) {
        Object b = make(META + "libraryinformation.SmartBookShelf");
        set(b, "bookShelfId", i(r, "bookshelf_id"));
        set(b, "name", s(r, "name"));
        set(b, "displayOrder", i(r, "display_order"));
        set(b, "displayType", i(r, "display_type"));
        LibraryStore.background(b, r);
        set(b, "lastSectionType", i(r, "last_section_type"));
        set(b, "lastSectionIndex", i(r, "last_section_index"));
        set(b, "lastSectionOrder", i(r, "last_section_order"));
        set(b, "lastBookId", i(r, "last_book_id"));
        set(b, "bookCount", LibraryStore.smartRows(LibraryStore.condition(s(r, "condition_json"))).size());
        set(b, "syncId", s(r, "sync_id"));
        return b;
    }

    @Implementation
    protected Object getSmartBookShelfArray() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT * FROM smart_bookshelf ORDER BY display_order, bookshelf_id")) {
            out.add(smartShelf(r));
        }
        return array(META + "libraryinformation.SmartBookShelf", out);
    }

    private static List<Map<String, Object>> smartRowsOf(int sbsId) {
        return LibraryStore.smartRows(LibraryStore.condition(str("SELECT condition_json FROM smart_bookshelf"
                + " WHERE bookshelf_id = ?", sbsId)));
    }

    /** Sections of a smart bookshelf: (bookShelfId, sectionType, 0, limit). */
    @Implementation
    protected Object getSectionArray(int did, int uid, int order, int direction) {
        return LibraryStore.sectionArray(smartRowsOf(did), uid);
    }

    /** Books of one section of a smart bookshelf: (bookShelfId, sectionType, sectionIndex, offset, limit). */
    @Implementation
    protected Object getSmartBookArray(int sbsId, int limit, int offset, int orderKind, int orderKey) {
        return LibraryStore.sectionBooks(smartRowsOf(sbsId), limit, offset, orderKind, orderKey);
    }

    @Implementation
    protected int getSmartBookShelfPreviewCount(@ClassName(CONDITION) Object smartSC) {
        return LibraryStore.smartRows(smartSC).size();
    }

    @Implementation
    protected String getSearchConditionJson(int bsId) {
        return str("SELECT condition_json FROM smart_bookshelf WHERE bookshelf_id = ?", bsId);
    }

    @Implementation
    protected Object getSearchConditionClass(String condition) {
        return LibraryStore.condition(condition);
    }

    @Implementation
    protected int registSmartBookShelfBase(@ClassName(CONDITION) Object searchCondition, String name,
            @ClassName(BACKGROUND) Object data, boolean isLandscape) {
        if (searchCondition == null || name == null) {
            fail(-1);
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("condition_json", String.valueOf((JSONObject) LibraryStore.toJson(searchCondition)));
        cv.put("display_order", num("SELECT COUNT(*) FROM smart_bookshelf") + 1);
        Object layout = LibraryStore.staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", "SmartBookShelfCreateLayout");
        cv.put("display_type", layout instanceof Number ? ((Number) layout).intValue() : 0);
        cv.put("sync_id", java.util.UUID.randomUUID().toString());
        LibraryStore.putBackground(cv, data != null ? data
                : LibraryStore.staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", "SmartBookShelfCreateBackground"));
        return (int) LibraryStore.db().insert("smart_bookshelf", null, cv);
    }

    @Implementation
    protected boolean updateSmartBookShelf(int sbsId, @ClassName(CONDITION) Object smartSC, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("condition_json", String.valueOf(LibraryStore.toJson(smartSC)));
        return LibraryStore.db().update("smart_bookshelf", cv, "bookshelf_id = ?", LibraryStore.args(sbsId)) > 0 || fail(-1);
    }

    @Implementation
    protected boolean deleteSmartBookShelf(int sbsId) {
        if (LibraryStore.db().delete("smart_bookshelf", "bookshelf_id = ?", LibraryStore.args(sbsId)) == 0) return fail(-1);
        int k = 1;
        for (Map<String, Object> r : rows("SELECT bookshelf_id FROM smart_bookshelf ORDER BY display_order")) {
            exec("UPDATE smart_bookshelf SET display_order = ? WHERE bookshelf_id = ?", k++, i(r, "bookshelf_id"));
        }
        return true;
    }

    @Implementation
    protected boolean updateSmartBookShelfName(int sbsId, String name) {
        return LibraryStore.set("smart_bookshelf", "name", name, "bookshelf_id", sbsId);
    }

    @Implementation
    protected boolean updateSmartBookShelfPosition(int sBsId, int position) {
        return move("smart_bookshelf", "bookshelf_id", sBsId, position, "");
    }

    @Implementation
    protected boolean updateSmartBookShelfDisplayType(int sbsId, int displayType) {
        return LibraryStore.set("smart_bookshelf", "display_type", displayType, "bookshelf_id", sbsId);
    }

    @Implementation
    protected boolean updateSmartBookShelfBackGround(int sbsId, @ClassName(BACKGROUND) Object data, boolean isLandscape) {
        ContentValues cv = new ContentValues();
        LibraryStore.putBackground(cv, data);
        return cv.size() > 0 && LibraryStore.db().update("smart_bookshelf", cv, "bookshelf_id = ?", LibraryStore.args(sbsId)) > 0
                || fail(-1);
    }

    @Implementation
    protected boolean updateSmartBookShelfLastReadingData(int sbsId, int secretFlag, int bookId, int page, int fontSize) {
        ContentValues cv = new ContentValues();
        cv.put("last_section_type", secretFlag);
        cv.put("last_section_index", bookId);
        cv.put("last_section_order", page);
        cv.put("last_book_id", fontSize);
        return LibraryStore.db().update("smart_bookshelf", cv, "bookshelf_id = ?", LibraryStore.args(sbsId)) > 0 || fail(-1);
    }

    /** Smart bookshelves are evaluated when read, so there is nothing to store. */
    @Implementation
    protected boolean updateSmartBookShelfAll() {
        return true;
    }

    @Implementation
    protected boolean updateSmartBookShelfSpecify(int sBsId) {
        return num("SELECT COUNT(*) FROM smart_bookshelf WHERE bookshelf_id = ?", sBsId) > 0 || fail(-1);
    }

    // ---- pickers of the smart bookshelf condition screen ----

    private static Object names(String column, String cls) {
        List<Object> out = new ArrayList<>();
        String sql = column.equals("author")
                ? "SELECT name, MAX(kana) AS kana FROM book_author WHERE name IS NOT NULL AND name != '' GROUP BY name ORDER BY kana, name"
                : "SELECT " + column + " AS name, MAX(" + column + "_kana) AS kana FROM book WHERE " + column
                        + " IS NOT NULL AND " + column + " != '' GROUP BY " + column + " ORDER BY name";
        if (column.equals("genre")) sql = "SELECT genre AS name, MAX(genre_code) AS code FROM book WHERE genre IS NOT NULL"
                + " AND genre != '' GROUP BY genre ORDER BY genre";
        for (Map<String, Object> r : rows(sql)) {
            Object o = make(META + "commoninformation." + cls);
            set(o, "name", s(r, "name"));
            if (r.containsKey("kana")) set(o, "nameKana", s(r, "kana"));
            if (r.containsKey("code")) set(o, "genreCode", s(r, "code"));
            out.add(o);
        }
        return array(META + "commoninformation." + cls, out);
    }

    @Implementation
    protected Object getAuthorArray() {
        return names("author", "Author");
    }

    @Implementation
    protected Object getPublisherArray() {
        return names("publisher", "Publisher");
    }

    @Implementation
    protected Object getGenreArray() {
        return names("genre", "Genre");
    }
}
