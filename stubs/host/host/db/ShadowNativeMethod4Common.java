/*
 * Answers book, file, download and thumbnail queries from SQLite tables reached through the static
 * helpers of LibraryStore (num, str, row, set, exec, db). A book is a row of the book table, and
 * its files are attribute rows that carry its book_id. Several methods look an id up in a column
 * other than the one their parameter name suggests: thumbnailId is matched against book_id, and
 * bookId in getFileSize against attribute_id. registProgramAndGetBookId reads a program object's
 * fields by name through get, gs and gl. It inserts the book row, its authors and one attribute
 * row per file, places the book on the default shelf and bumps the revision. Failures are recorded
 * with LibraryStore.fail, and ErrCode reads them back.
 */
package host.db;

import static host.db.LibraryStore.gb;
import static host.db.LibraryStore.get;
import static host.db.LibraryStore.gl;
import static host.db.LibraryStore.gs;
import static host.db.LibraryStore.i;
import static host.db.LibraryStore.list;
import static host.db.LibraryStore.num;
import static host.db.LibraryStore.str;

import android.content.ContentValues;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of NativeMethod4Common in libhbdatabase.so (book records, files,
 * downloads, thumbnails) that the app reaches, over the SQLite store of LibraryStore.
 */
@Implements(className = "jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common", isInAndroidSdk = false)
public class ShadowNativeMethod4Common {

    @Implementation
    protected boolean isBookExist(String productId) {
        return getBookIdByProductId(productId) > 0;
    }

    @Implementation
    protected int getBookIdByProductId(String productId) {
        return (int) num("SELECT book_id FROM book WHERE program_id = ? OR sync_id = ? ORDER BY book_id LIMIT 1",
                productId, productId);
    }

    @Implementation
    protected String getBookTitle(int bookId) {
        return str("SELECT title FROM book WHERE book_id = ?", bookId);
    }

    /** The book's first file; a book without files gets an empty one, as callers read it unchecked. */
    @Implementation
    protected Object getBookAttribute(int bookId) {
        Map<String, Object> r = LibraryStore.row("SELECT * FROM attribute WHERE book_id = ? ORDER BY attribute_id LIMIT 1", bookId);
        if (r == null && num("SELECT COUNT(*) FROM book WHERE book_id = ?", bookId) > 0) {
            r = new java.util.HashMap<>();
            r.put("book_id", (long) bookId);
        }
        return LibraryStore.attribute(r);
    }

    @Implementation
    protected Object getBookAttributeByFileName(String fileName) {
        return LibraryStore.attribute(LibraryStore.row("SELECT * FROM attribute WHERE file_name = ?"
                + " OR path = ? OR path LIKE ? ORDER BY attribute_id LIMIT 1", fileName, fileName, "%/" + fileName));
    }

    /** Pre-installed contents are PurchaseType 10. */
    @Implementation
    protected boolean checkPreinContents(int attributeId) {
        return num("SELECT purchase_type FROM book WHERE book_id = ?", attributeId) == 10;
    }

    @Implementation
    protected String getTitleId(int attributeId) {
        String titleId = str("SELECT title_id FROM book WHERE book_id = ?", attributeId);
        return titleId == null ? "" : titleId; // a book without title id (preinstalled, imported) has ""
    }

    @Implementation
    protected String getItemId(int attributeId) {
        return str("SELECT item_id FROM book WHERE book_id = ?", attributeId);
    }

    @Implementation
    protected int getAttributeId(int shelfId) {
        return (int) num("SELECT attribute_id FROM attribute WHERE book_id = ? ORDER BY attribute_id LIMIT 1", shelfId);
    }

    /** Bought books: every PurchaseType other than pre-installed (10) and own imports (11). */
    @Implementation
    protected long getCountByBoughtBook() {
        return num("SELECT COUNT(*) FROM book WHERE purchase_type NOT IN (10, 11)");
    }

    @Implementation
    protected String getProgramId(int shelfId) {
        return str("SELECT program_id FROM book WHERE book_id = ?", shelfId);
    }

    @Implementation
    protected long getBookShelfRevision() {
        return num("SELECT value FROM app_common WHERE key = 'revision'");
    }

    /**
     * Registers a book from a ProgramDetail (its authors, publisher, genre and one attribute row per
     * file of its items) in the first section of the default bookshelf; returns the new book id.
     */
    @Implementation
    protected int registProgramAndGetBookId(@ClassName("jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail") Object program) {
        if (program == null) {
            LibraryStore.fail(-1);
            return -1;
        }
        StringBuilder authors = new StringBuilder();
        StringBuilder kanas = new StringBuilder();
        Object[] authorArray = list(get(program, "authorArray")).toArray();
        for (Object a : authorArray) {
            if (authors.length() > 0) {
                authors.append(',');
                kanas.append(',');
            }
            authors.append(nz(gs(a, "name")));
            kanas.append(nz(gs(a, "nameKana")));
        }
        if (authors.length() == 0 && gs(program, "authorString") != null) authors.append(gs(program, "authorString"));
        Object publisher = get(program, "publisher");
        Object genre = get(program, "genre");
        Object[] items = list(get(program, "itemDetailArray")).toArray();
        Object item = items.length > 0 ? items[0] : null;
        long now = System.currentTimeMillis();

        ContentValues cv = new ContentValues();
        cv.put("title", gs(program, "title"));
        cv.put("title_kana", gs(program, "titleKana"));
        cv.put("author", authors.toString());
        cv.put("author_kana", kanas.toString());
        cv.put("publisher", publisher != null ? gs(publisher, "name") : gs(program, "publisherString"));
        cv.put("publisher_kana", publisher != null ? gs(publisher, "nameKana") : null);
        cv.put("genre", genre != null ? gs(genre, "name") : gs(program, "genreName"));
        cv.put("genre_code", genre != null ? gs(genre, "genreCode") : null);
        cv.put("description", gs(program, "description"));
        cv.put("program_id", gs(program, "programId"));
        cv.put("title_id", gs(program, "titleId"));
        cv.put("title_no", gl(program, "titleNo"));
        cv.put("sync_id", gs(program, "syncId"));
        cv.put("series_id", seriesId(gs(program, "titleId"), gs(program, "series")));
        cv.put("series_name", gs(program, "series"));
        cv.put("rate", gl(program, "rating"));
        cv.put("purchase_date", gl(program, "purchaseDate"));
        cv.put("register_date", now);
        cv.put("update_date", now);
        cv.put("thumb_path", gs(program, "thumbnailPath"));
        cv.put("thumb_size_upd", gs(program, "thumbnailPath") != null && !gs(program, "thumbnailPath").isEmpty() ? 1 : 0);
        cv.put("new_arrival", 1);
        if (item != null) {
            cv.put("item_id", gs(item, "itemId"));
            cv.put("purchase_type", gl(item, "purchaseDeviceType"));
            cv.put("reservation_flag", gb(item, "preorderStatus") ? 1 : 0);
        }
        long bookId = LibraryStore.db().insert("book", null, cv);
        if (bookId <= 0) {
            LibraryStore.fail(-2);
            return -1;
        }
        for (int k = 0; k < authorArray.length; k++) {
            LibraryStore.exec("INSERT INTO book_author (book_id, seq, name, kana) VALUES (?, ?, ?, ?)",
                    bookId, k, gs(authorArray[k], "name"), gs(authorArray[k], "nameKana"));
        }
        for (Object it : items) {
            for (Object file : list(get(it, "fileList"))) {
                ContentValues a = new ContentValues();
                a.put("book_id", bookId);
                a.put("path", gs(file, "path"));
                Object urls = get(file, "urlArray");
                if (urls == null && get(file, "urlList") != null) urls = list(get(file, "urlList")).toArray(new String[0]);
                a.put("urls", urls((String[]) urls));
                a.put("format", gl(file, "formatId"));
                a.put("file_size", gl(file, "fileSize"));
                // the name the file is registered under (its path's when none is given), kept through downloads
                String name = gs(file, "fileName");
                a.put("file_name", name != null || gs(file, "path") == null ? name : new File(gs(file, "path")).getName());
                a.put("rate", gd(file));
                LibraryStore.db().insert("attribute", null, a);
            }
        }
        LibraryStore.placeBooks(Collections.singletonList(bookId), LibraryStore.defaultShelf(), 0);
        LibraryStore.bumpRevision();
        return (int) bookId;
    }

    /** Download URLs of a file, one a line (null entries left out). */
    private static String urls(String[] urls) {
        StringBuilder b = new StringBuilder();
        for (String u : urls == null ? new String[0] : urls) {
            if (u == null || u.isEmpty()) continue;
            if (b.length() > 0) b.append('\n');
            b.append(u);
        }
        return b.toString();
    }

    private static double gd(Object file) {
        return LibraryStore.gd(file, "scale");
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    /** Books of one series (same title id, else same series name) share a series id. */
    private static long seriesId(String titleId, String series) {
        String key = titleId != null && !titleId.isEmpty() ? titleId : series;
        if (key == null || key.isEmpty()) return 0;
        long id = num("SELECT series_id FROM book WHERE (title_id = ? OR series_name = ?) AND series_id > 0 LIMIT 1", key, key);
        return id != 0 ? id : num("SELECT IFNULL(MAX(series_id), 0) + 1 FROM book");
    }

    @Implementation
    protected boolean renumberShelfIndexAndBookPosition() {
        for (Map<String, Object> r : LibraryStore.rows("SELECT bookshelf_id FROM bookshelf")) {
            LibraryStore.renumberShelves(i(r, "bookshelf_id"));
        }
        for (Map<String, Object> r : LibraryStore.rows("SELECT shelf_id FROM shelf")) {
            LibraryStore.renumberBooks(i(r, "shelf_id"));
        }
        return true;
    }

    // ---- downloads, files, thumbnails (thumbnails are kept per book) ----

    @Implementation
    protected boolean updateThumbnailStatus(int thumbnailId, int status, boolean transaction) {
        return LibraryStore.set("book", "thumb_status", status, "book_id", thumbnailId);
    }

    @Implementation
    protected String getThumbnailPath(int bookId) {
        return str("SELECT thumb_path FROM book WHERE book_id = ?", bookId);
    }

    @Implementation
    protected boolean updateThumbnailUPDflagAndBookRevision(int bookId) {
        boolean ok = LibraryStore.set("book", "thumb_upd", 0, "book_id", bookId);
        LibraryStore.bumpRevision();
        return ok;
    }

    @Implementation
    protected long getFileSize(int bookId) {
        return num("SELECT file_size FROM attribute WHERE attribute_id = ?", bookId);
    }

    @Implementation
    protected boolean updateTaskId(int thumbnailId, String taskId, boolean transaction) {
        return LibraryStore.set("attribute", "task_id", taskId, "attribute_id", thumbnailId);
    }

    @Implementation
    protected boolean updateFilePath(int bookId, String filePath, boolean transaction) {
        return LibraryStore.set("attribute", "path", filePath, "attribute_id", bookId);
    }

    @Implementation
    protected boolean updateAttribute(@ClassName("jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute") Object book,
            boolean transaction) {
        if (book == null) return LibraryStore.fail(-1);
        ContentValues cv = new ContentValues();
        cv.put("path", gs(book, "path"));
        Object urls = get(book, "downloadUrlArray");
        cv.put("urls", urls((String[]) urls));
        cv.put("format", gl(book, "format"));
        cv.put("rate", LibraryStore.gd(book, "rate"));
        cv.put("state", gl(book, "state"));
        cv.put("priority", gl(book, "priority"));
        cv.put("checksum", gs(book, "checksum"));
        cv.put("timestamp", gl(book, "timestamp"));
        cv.put("encrypt", gb(book, "encryptFlag") ? 1 : 0);
        return LibraryStore.db().update("attribute", cv, "attribute_id = ?", LibraryStore.args(gl(book, "attributeId"))) > 0
                || LibraryStore.fail(-1);
    }

    @Implementation
    protected boolean updateDownloadStatusByBookId(int bookId, int status) {
        return LibraryStore.set("book", "download_status", status, "book_id", bookId);
    }

    /** The key is the download task key stored with updateTaskId (else a download URL). */
    @Implementation
    protected boolean updateDownloadStatus(String url, int bookId, boolean transaction) {
        long id = num("SELECT book_id FROM attribute WHERE task_id = ? OR urls = ? OR urls LIKE ? OR urls LIKE ? LIMIT 1",
                url, url, url + "\n%", "%\n" + url);
        if (id == 0) return LibraryStore.fail(-1);
        return LibraryStore.set("book", "download_status", bookId, "book_id", id);
    }

    @Implementation
    protected boolean updateThumbnailPath(int thumbnailId, String path, int status, boolean transaction) {
        LibraryStore.set("book", "thumb_status", status, "book_id", thumbnailId);
        return LibraryStore.set("book", "thumb_path", path, "book_id", thumbnailId);
    }

    /** Callers pass (bookId, path, ThumbnailDeviceType, height, width, transaction). */
    @Implementation
    protected boolean updateThumbnail(int thumbnailId, String path, int position, int status, int type, boolean transaction) {
        ContentValues cv = new ContentValues();
        cv.put("thumb_path", path);
        cv.put("thumb_type", position);
        cv.put("thumb_height", status);
        cv.put("thumb_width", type);
        cv.put("thumb_size_upd", 0);
        return LibraryStore.db().update("book", cv, "book_id = ?", LibraryStore.args(thumbnailId)) > 0 || LibraryStore.fail(-1);
    }

    @Implementation
    protected boolean updateFileSize(int bookId, long fileSize, boolean transaction) {
        return LibraryStore.set("attribute", "file_size", fileSize, "attribute_id", bookId);
    }

    /** Sets the content file path of a book (the second argument is the path). */
    @Implementation
    protected boolean updateBookPath(int bookId, String productType) {
        long attr = num("SELECT attribute_id FROM attribute WHERE book_id = ? ORDER BY attribute_id LIMIT 1", bookId);
        if (attr == 0) {
            if (num("SELECT COUNT(*) FROM book WHERE book_id = ?", bookId) == 0) return LibraryStore.fail(-1);
            LibraryStore.exec("INSERT INTO attribute (book_id, path, urls, file_name) VALUES (?, ?, '', ?)", bookId,
                    productType, productType == null ? null : new File(productType).getName());
            return true;
        }
        return updateFilePath((int) attr, productType, true);
    }

    @Implementation
    protected int ErrCode() {
        return LibraryStore.errCode();
    }
}
