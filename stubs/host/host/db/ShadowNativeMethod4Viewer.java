package host.db;

import static host.db.LibraryStore.META;
import static host.db.LibraryStore.array;
import static host.db.LibraryStore.exec;
import static host.db.LibraryStore.fail;
import static host.db.LibraryStore.gb;
import static host.db.LibraryStore.get;
import static host.db.LibraryStore.gl;
import static host.db.LibraryStore.gs;
import static host.db.LibraryStore.i;
import static host.db.LibraryStore.make;
import static host.db.LibraryStore.num;
import static host.db.LibraryStore.row;
import static host.db.LibraryStore.rows;
import static host.db.LibraryStore.s;
import static host.db.LibraryStore.set;
import static host.db.LibraryStore.str;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of NativeMethod4Viewer in libhbdatabase.so (reading state, bookmarks,
 * annotations, the book's files) that the app reaches, over the SQLite store of LibraryStore.
 * Free-hand (graffiti) data is kept with its annotation as the parcel of its GraffitiAnnotation.
 * The boolean flag of a book's natives (useF, useOriginalFilename here) is what the viewer hands on as
 * the book's isTakeOverSample (BookAnnotations.isStore): when set, the book is a sample of the "_sample" file.
 */
@Implements(className = "jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer", isInAndroidSdk = false)
public class ShadowNativeMethod4Viewer {
    private static final String ANNOTATION = META + "viewerinformation.Annotation";

    /** Runs a native's body on the sample database when its flag says the book is a sample. */
    private static <T> T on(boolean sample, Supplier<T> body) {
        boolean was = LibraryStore.onSample.get();
        LibraryStore.onSample.set(sample);
        try {
            return body.get();
        } finally {
            LibraryStore.onSample.set(was);
        }
    }

    @Implementation
    protected int ErrCode() {
        return LibraryStore.errCode();
    }

    // ---- reading state ----

    @Implementation
    protected Object getReadingInfo(int bookId, boolean useF) {
        return on(useF, () -> {
            LibraryStore.currentBookId = bookId;
            Map<String, Object> r = row("SELECT * FROM reading WHERE book_id = ?", bookId);
            if (r == null) return null;
            Object o = make(META + "viewerinformation.Reading");
            set(o, "writingDirection", i(r, "writing_direction"));
            set(o, "pageMode", i(r, "page_mode"));
            set(o, "fontSize", r.get("font_size"));
            set(o, "lastIndex", i(r, "last_index"));
            set(o, "lastDateTime", i(r, "last_date_time"));
            set(o, "lastTurning", i(r, "last_turning"));
            set(o, "lineSpace", i(r, "line_space"));
            set(o, "theme", i(r, "theme"));
            return o;
        });
    }

    /** A Reading carries no book id: it belongs to the book whose reading state was read last. */
    @Implementation
    protected boolean registReadingInfo(Object riClass, boolean useF) {
        return on(useF, () -> {
            int bookId = LibraryStore.currentBookId;
            if (riClass == null || bookId <= 0) return fail(-1);
            ContentValues cv = new ContentValues();
            cv.put("book_id", bookId);
            cv.put("writing_direction", gl(riClass, "writingDirection"));
            cv.put("page_mode", gl(riClass, "pageMode"));
            cv.put("font_size", LibraryStore.gd(riClass, "fontSize"));
            cv.put("last_index", gl(riClass, "lastIndex"));
            cv.put("last_date_time", gl(riClass, "lastDateTime"));
            cv.put("last_turning", gl(riClass, "lastTurning"));
            cv.put("line_space", gl(riClass, "lineSpace"));
            cv.put("theme", gl(riClass, "theme"));
            return LibraryStore.db().insertWithOnConflict("reading", null, cv, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE) > 0;
        });
    }

    private static boolean reading(int bookId, String column, Object value) {
        if (num("SELECT COUNT(*) FROM book WHERE book_id = ?", bookId) == 0) return fail(-1);
        LibraryStore.currentBookId = bookId;
        exec("INSERT OR IGNORE INTO reading (book_id) VALUES (?)", bookId);
        return LibraryStore.set("reading", column, value, "book_id", bookId);
    }

    @Implementation
    protected boolean updateTheme(int bookId, int themeId, boolean useF) {
        return on(useF, () -> reading(bookId, "theme", themeId));
    }

    @Implementation
    protected boolean updateLineSpace(int bookId, int lineSpace, boolean useF) {
        return on(useF, () -> reading(bookId, "line_space", lineSpace));
    }

    @Implementation
    protected boolean updateLastDateTime(int bookId, long timer, boolean useF) {
        return on(useF, () -> {
            // The viewer saves the time it was last read (ViewerActivity.onPause): a book read once is
            // no longer new (the shelf then offers "read first", the not-read section drops it).
            if (!reading(bookId, "last_date_time", timer)) return false;
            if (timer > 0) exec("UPDATE book SET new_arrival = 0 WHERE book_id = ?", bookId);
            return true;
        });
    }

    @Implementation
    protected boolean updateLastIndex(int bookId, long index, boolean useF) {
        return on(useF, () -> reading(bookId, "last_index", index));
    }

    @Implementation
    protected boolean updateLastTurning(int bookId, int turning, boolean useF) {
        return on(useF, () -> reading(bookId, "last_turning", turning));
    }

    @Implementation
    protected boolean updateFontSize(int bookId, double fontSize, boolean useF) {
        return on(useF, () -> reading(bookId, "font_size", fontSize));
    }

    /**
     * The line width of a free-hand annotation (its callers pass the annotation's id), written in
     * its drawing's file: DBConfig.AnnotationGraffitiDir/(book's sync id)/(annotation's sync id).json.
     */
    @Implementation
    protected boolean updateGraffitiLineWidth(int annotationId, int lineWidth, boolean useF) {
        return on(useF, () -> {
            Map<String, Object> r = row("SELECT a.sync_id AS name, b.sync_id AS book FROM annotation a JOIN book b ON a.book_id = b.book_id WHERE a.annotation_id = ?", annotationId);
            if (r == null) return fail(-1);
            File file = new File(new File(LibraryStore.config("AnnotationGraffitiDir"), s(r, "book")), s(r, "name") + ".json");
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                Files.write(file.toPath(), json.put("lineWidth", lineWidth).toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException | JSONException e) {
                return fail(-1);
            }
        });
    }

    // ---- annotations and bookmarks ----

    private static Object annotation(Map<String, Object> r) {
        Object a = make(ANNOTATION);
        set(a, "annotationId", i(r, "annotation_id"));
        set(a, "bookId", i(r, "book_id"));
        set(a, "startIndex", i(r, "start_index"));
        set(a, "endIndex", i(r, "end_index"));
        set(a, "body", s(r, "body"));
        set(a, "comment", s(r, "comment"));
        set(a, "markColor", s(r, "mark_color"));
        set(a, "bookmarkFlag", i(r, "bookmark_flag"));
        set(a, "syncId", s(r, "sync_id"));
        set(a, "markType", i(r, "mark_type"));
        byte[] g = (byte[]) r.get("graffiti");
        if (g != null) {
            Parcel p = Parcel.obtain();
            p.unmarshall(g, 0, g.length);
            p.setDataPosition(0);
            set(a, "graffitiAnnotation", p.readParcelable(LibraryStore.class.getClassLoader()));
            p.recycle();
        }
        return a;
    }

    private static Object annotations(String where, Object... values) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT * FROM annotation " + where, values)) out.add(annotation(r));
        return array(ANNOTATION, out);
    }

    private static int insertAnnotation(Object a, boolean bookmark) {
        if (a == null) {
            fail(-1);
            return -1;
        }
        ContentValues cv = values(a, bookmark);
        if (gs(a, "syncId") == null) cv.put("sync_id", UUID.randomUUID().toString());
        return (int) LibraryStore.db().insert("annotation", null, cv);
    }

    /** An annotation's columns; the sync id and free-hand data only when it carries them. */
    private static ContentValues values(Object a, boolean bookmark) {
        ContentValues cv = new ContentValues();
        cv.put("book_id", gl(a, "bookId"));
        cv.put("start_index", gl(a, "startIndex"));
        cv.put("end_index", gl(a, "endIndex"));
        cv.put("body", gs(a, "body"));
        cv.put("comment", gs(a, "comment"));
        cv.put("mark_color", gs(a, "markColor"));
        cv.put("bookmark_flag", bookmark || gb(a, "bookmarkFlag") ? 1 : 0);
        if (gs(a, "syncId") != null) cv.put("sync_id", gs(a, "syncId"));
        cv.put("mark_type", gl(get(a, "markType"), "value"));
        Object g = get(a, "graffitiAnnotation");
        if (g instanceof Parcelable) {
            Parcel p = Parcel.obtain();
            p.writeParcelable((Parcelable) g, 0);
            cv.put("graffiti", p.marshall());
            p.recycle();
        }
        cv.put("update_date", System.currentTimeMillis());
        return cv;
    }

    @Implementation
    protected Object getBookmarkArray(int bookId, boolean useF) {
        return on(useF, () -> annotations("WHERE book_id = ? AND bookmark_flag = 1 ORDER BY start_index", bookId));
    }

    @Implementation
    protected int registBookmarkBase(Object bmClass, boolean useF) {
        return on(useF, () -> insertAnnotation(bmClass, true));
    }

    @Implementation
    protected boolean registBookmark(Object riClass, boolean useF) {
        return on(useF, () -> insertAnnotation(riClass, true) > 0);
    }

    /** Deletes the bookmark with this id. */
    @Implementation
    protected boolean deleteBookmark(int bookId, boolean useF) {
        return on(useF, () -> LibraryStore.db().delete("annotation", "annotation_id = ? AND bookmark_flag = 1", LibraryStore.args(bookId)) > 0
                || fail(-1));
    }

    @Implementation
    protected Object getAnnotationArray(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> annotations("WHERE book_id = ? AND bookmark_flag = 0 ORDER BY start_index", bookId));
    }

    /** (bookId, limit, start number, sample flag). */
    @Implementation
    protected Object getAnnotationArrayLimit(int bookId, int useF, long limit, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> annotations("WHERE book_id = ? AND bookmark_flag = 0 ORDER BY start_index LIMIT ? OFFSET ?",
                bookId, useF, limit));
    }

    @Implementation
    protected int registAnnotationBase(Object annotationData, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> insertAnnotation(annotationData, false));
    }

    @Implementation
    protected boolean registAnnotation(Object annotationData, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> insertAnnotation(annotationData, false) > 0);
    }

    @Implementation
    protected boolean deleteAnnotation(int annotationId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> LibraryStore.db().delete("annotation", "annotation_id = ?", LibraryStore.args(annotationId)) > 0 || fail(-1));
    }

    /** (annotationId, colour, delete flag, comment): a set delete flag removes the annotation. */
    @Implementation
    protected boolean updateAnnotation(int bookId, String pageText, int width, String text, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> {
            if (width != 0) return deleteAnnotation(bookId, useOriginalFilename);
            ContentValues cv = new ContentValues();
            cv.put("mark_color", pageText);
            cv.put("comment", text);
            cv.put("update_date", System.currentTimeMillis());
            return LibraryStore.db().update("annotation", cv, "annotation_id = ?", LibraryStore.args(bookId)) > 0 || fail(-1);
        });
    }

    /** Updates the annotation of the given one's id with all its values (range, text, comment, colour, type). */
    @Implementation
    protected boolean updateAnnotationAll(Object annotationClass, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> {
            if (annotationClass == null) return fail(-1);
            return LibraryStore.db().update("annotation", values(annotationClass, false), "annotation_id = ?",
                    LibraryStore.args(gl(annotationClass, "annotationId"))) > 0 || fail(-1);
        });
    }

    @Implementation
    protected long getAnnotationUpdateDate(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> num("SELECT MAX(update_date) FROM annotation WHERE book_id = ?", bookId));
    }

    @Implementation
    protected long getAnnotationCount(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> num("SELECT COUNT(*) FROM annotation WHERE book_id = ? AND bookmark_flag = 0", bookId));
    }

    @Implementation
    protected String getAnnotationSyncId(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> str("SELECT sync_id FROM annotation WHERE book_id = ? ORDER BY update_date DESC LIMIT 1", bookId));
    }

    /** Whether the book's free-hand data is readable: every stored graffiti parcel unpacks. */
    @Implementation
    protected boolean checkJsonFile(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> {
            try {
                annotations("WHERE book_id = ? AND graffiti IS NOT NULL", bookId);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    @Implementation
    protected String getUUID() {
        return UUID.randomUUID().toString();
    }

    // ---- the book ----

    @Implementation
    protected Object getBookInformation(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> {
            List<Map<String, Object>> r = rows(LibraryStore.BOOK_SELECT + " WHERE b.book_id = ?", bookId);
            return r.isEmpty() ? null : LibraryStore.book(r.get(0));
        });
    }

    @Implementation
    protected String getBookSyncId(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> str("SELECT sync_id FROM book WHERE book_id = ?", bookId));
    }

    @Implementation
    protected Object getAuthorArray(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : rows("SELECT name, kana FROM book_author WHERE book_id = ? ORDER BY seq", bookId)) {
                Object a = make(META + "commoninformation.Author");
                set(a, "name", s(r, "name"));
                set(a, "nameKana", s(r, "kana"));
                out.add(a);
            }
            return array(META + "commoninformation.Author", out);
        });
    }

    @Implementation
    protected Object getDisplayBookDetailData(int bookId, boolean useF) {
        return on(useF, () -> {
            Map<String, Object> r = row("SELECT * FROM book WHERE book_id = ?", bookId);
            if (r == null) return null;
            Object d = make(META + "commoninformation.DisplayBookDetailData");
            set(d, "bookId", bookId);
            set(d, "thumbnailPath", s(r, "thumb_path"));
            set(d, "bookTitle", s(r, "title"));
            set(d, "publisherName", s(r, "publisher"));
            List<String> authors = new ArrayList<>();
            for (Map<String, Object> a : rows("SELECT name FROM book_author WHERE book_id = ? ORDER BY seq", bookId)) {
                authors.add(s(a, "name"));
            }
            set(d, "authorNameArray", authors.toArray(new String[0]));
            set(d, "genreName", s(r, "genre"));
            set(d, "genreCode", s(r, "genre_code"));
            set(d, "description", s(r, "description"));
            set(d, "fileType", num("SELECT format FROM attribute WHERE book_id = ? ORDER BY attribute_id LIMIT 1", bookId));
            set(d, "fileSize", num("SELECT SUM(file_size) FROM attribute WHERE book_id = ?", bookId));
            set(d, "evaluation", i(r, "evaluation"));
            return d;
        });
    }

    /** Content file paths of a book; null when it has none (callers index the first one). */
    @Implementation
    protected Object getFilePath(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> r : rows("SELECT path FROM attribute WHERE book_id = ? AND path IS NOT NULL ORDER BY attribute_id",
                    bookId)) {
                out.add(s(r, "path"));
            }
            return out.isEmpty() ? null : out.toArray(new String[0]);
        });
    }

    @Implementation
    protected boolean isFileExist(String path, boolean useF) {
        return num("SELECT COUNT(*) FROM attribute WHERE path = ?", path) > 0;
    }

    /** A purchased book is one bought in a store (not a sample, pre-installed or imported book). */
    @Implementation
    protected boolean isPurchaseBook(int bookId, boolean useOriginalFilename) {
        Map<String, Object> r = row("SELECT purchase_type FROM book WHERE book_id = ?", bookId);
        return r != null && i(r, "purchase_type") != 10 && i(r, "purchase_type") != 11;
    }

    /** The most recently read books (at most bookId of them), for the side menu and the viewer shortcut. */
    @Implementation
    protected Object getLeftMenuThumbnailArray(int bookId, boolean useBookshelfFlag, boolean useBuyFlag) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT b.book_id, b.thumb_path, s.bookshelf_id FROM book b JOIN reading rd"
                + " ON rd.book_id = b.book_id LEFT JOIN shelf_book sb ON sb.book_id = b.book_id LEFT JOIN shelf s"
                + " ON s.shelf_id = sb.shelf_id LEFT JOIN bookshelf bs ON bs.bookshelf_id = s.bookshelf_id"
                + " WHERE (? = '0' OR IFNULL(bs.lock_flag, 0) = 0) AND (? = '0' OR b.purchase_type NOT IN (10, 11))"
                + " ORDER BY rd.last_date_time DESC LIMIT ?", useBookshelfFlag ? 1 : 0, useBuyFlag ? 1 : 0, bookId)) {
            Object t = make(META + "viewerinformation.LeftMenuThumbnail");
            set(t, "book_id", i(r, "book_id"));
            set(t, "bookShelfId", i(r, "bookshelf_id"));
            set(t, "thumbnailpath", s(r, "thumb_path"));
            out.add(t);
        }
        return array(META + "viewerinformation.LeftMenuThumbnail", out);
    }

    private static Object neighbour(int bookId, boolean next) {
        Object d = make(META + "viewerinformation.CheckNextTitleData");
        Map<String, Object> b = row("SELECT series_id, title_no FROM book WHERE book_id = ?", bookId);
        Class<?> state = LibraryStore.type("jp.co.sydatra.base.ebook.task.NextBookState");
        Map<String, Object> n = b == null || i(b, "series_id") == 0 ? null
                : row("SELECT b.*, (SELECT path FROM attribute a WHERE a.book_id = b.book_id LIMIT 1) AS file"
                        + " FROM book b WHERE series_id = ? AND title_no " + (next ? "> ?" : "< ?")
                        + " ORDER BY title_no " + (next ? "ASC" : "DESC") + " LIMIT 1", i(b, "series_id"), i(b, "title_no"));
        if (n == null) {
            set(d, "status", LibraryStore.enumOf(state, -1));
            return d;
        }
        boolean downloaded = i(n, "download_status") == 6 && s(n, "file") != null && new File(s(n, "file")).exists();
        set(d, "status", LibraryStore.enumOf(state, downloaded ? 0 : 1));
        set(d, "bookIdNext", i(n, "book_id"));
        set(d, "titleNext", s(n, "title"));
        set(d, "titleIdNext", s(n, "title_id"));
        set(d, "titleNoNext", i(n, "title_no"));
        set(d, "nextTitleThumbnailPath", s(n, "thumb_path"));
        set(d, "nextTitleDescription", s(n, "description"));
        set(d, "programId", s(n, "program_id"));
        set(d, "itemId", s(n, "item_id"));
        return d;
    }

    @Implementation
    protected Object isExistsNextTitle(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> neighbour(bookId, true));
    }

    @Implementation
    protected Object isExistsBeforeTitle(int bookId, boolean useOriginalFilename) {
        return on(useOriginalFilename, () -> neighbour(bookId, false));
    }
}
