/*
 * Keeps the library in two SQLite files: the main one and a sample one, chosen per thread by
 * onSample. Each is opened lazily from DBUtil's paths, reopened when it is closed or its file is
 * gone, and given the schema through CREATE IF NOT EXISTS on every open. Rows come back as
 * column-name maps and are copied into the app's meta classes by field, getter or setter name,
 * with numbers coerced to the target type and enums matched on their value. Smart bookshelves
 * store their condition as JSON and are filtered row by row in Java, then grouped into sections by
 * title kana, date or author.
 */
package host.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the native library database libhbdatabase.so (with its support libraries
 * gnustl_shared, uuid, sqlitelocal, jniparcel): the SQLite store behind the shadows of
 * NativeMethodBase, NativeMethod4Library, NativeMethod4Common, NativeMethod4Viewer and
 * NativeMethod4ViewerSample. It opens the files DBUtil names (guest.db, the member file, and its
 * "_sample" twin), creates the schema on first open, and fills the app's own data.meta classes by
 * field name, the way the native side does through JNI.
 */
public final class LibraryStore {
    static final String META = "jp.co.sydatra.base.ebook.hybookdb.data.meta.";
    static final String BOOK = META + "libraryinformation.Book";

    private static SQLiteDatabase db;
    private static File dbFile;
    private static File sampleFile;
    private static SQLiteDatabase sampleDb;
    private static int errCode;
    /** Book whose reading state the viewer read last: registReadingInfo's Reading has no id. */
    static int currentBookId;

    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS app_common (key TEXT PRIMARY KEY, value TEXT)",
        "CREATE TABLE IF NOT EXISTS book (book_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_kana TEXT,"
            + " author TEXT, author_kana TEXT, publisher TEXT, publisher_kana TEXT, genre TEXT, genre_code TEXT,"
            + " description TEXT, program_id TEXT, item_id TEXT, title_id TEXT, title_no INTEGER DEFAULT 0,"
            + " sync_id TEXT, series_id INTEGER DEFAULT 0, series_name TEXT, sales_id TEXT, rate INTEGER DEFAULT 0,"
            + " rating_count INTEGER DEFAULT 0, evaluation INTEGER DEFAULT 0, evaluated_date TEXT,"
            + " evaluation_user INTEGER DEFAULT 0, purchase_date INTEGER DEFAULT 0, register_date INTEGER DEFAULT 0,"
            + " update_date INTEGER DEFAULT 0, purchase_type INTEGER DEFAULT 0, display_mode INTEGER DEFAULT 0,"
            + " download_status INTEGER DEFAULT 0, reservation_flag INTEGER DEFAULT 0, delivery_date INTEGER DEFAULT 0,"
            + " reading_start INTEGER DEFAULT 0, reading_end INTEGER DEFAULT 0, redownload_start INTEGER DEFAULT 0,"
            + " redownload_end INTEGER DEFAULT 0, download_url TEXT, note TEXT, new_arrival INTEGER DEFAULT 0,"
            + " thumb_path TEXT, thumb_status INTEGER DEFAULT 0, thumb_type INTEGER DEFAULT 0,"
            + " thumb_width INTEGER DEFAULT 0, thumb_height INTEGER DEFAULT 0, thumb_upd INTEGER DEFAULT 0,"
            + " thumb_size_upd INTEGER DEFAULT 0, thumb_task TEXT)",
        "CREATE TABLE IF NOT EXISTS attribute (attribute_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
            + " path TEXT, urls TEXT, format INTEGER DEFAULT 0, rate REAL DEFAULT 0, state INTEGER DEFAULT 0,"
            + " priority INTEGER DEFAULT 0, checksum TEXT, timestamp INTEGER DEFAULT 0, encrypt INTEGER DEFAULT 0,"
            + " file_size INTEGER DEFAULT 0, task_id TEXT, file_name TEXT)",
        "CREATE TABLE IF NOT EXISTS book_author (book_id INTEGER, seq INTEGER, name TEXT, kana TEXT)",
        "CREATE TABLE IF NOT EXISTS bookshelf (bookshelf_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
            + " lock_flag INTEGER DEFAULT 0, display_order INTEGER DEFAULT 0, default_flag INTEGER DEFAULT 0,"
            + " bg_name TEXT, bg_type INTEGER DEFAULT 0, bg_path TEXT, bg_url TEXT, bg_color TEXT, line_color TEXT,"
            + " label_color TEXT, display_type INTEGER DEFAULT 0, last_shelf_index INTEGER DEFAULT 0,"
            + " last_book_position INTEGER DEFAULT 0, last_book_id INTEGER DEFAULT 0, sort_flag INTEGER DEFAULT 0,"
            + " sort_last_section_type INTEGER DEFAULT 0, sort_last_section_index INTEGER DEFAULT 0,"
            + " sort_last_section_order INTEGER DEFAULT 0, sort_last_book_id INTEGER DEFAULT 0, sync_id TEXT)",
        "CREATE TABLE IF NOT EXISTS shelf (shelf_id INTEGER PRIMARY KEY AUTOINCREMENT, bookshelf_id INTEGER,"
            + " idx INTEGER, name TEXT, last_book_position INTEGER DEFAULT 0, last_book_id INTEGER DEFAULT 0,"
            + " series_id INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS shelf_book (shelf_id INTEGER, book_id INTEGER, position INTEGER)",
        "CREATE TABLE IF NOT EXISTS smart_bookshelf (bookshelf_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
            + " display_order INTEGER DEFAULT 0, display_type INTEGER DEFAULT 0, bg_name TEXT, bg_type INTEGER DEFAULT 0,"
            + " bg_path TEXT, bg_url TEXT, bg_color TEXT, line_color TEXT, label_color TEXT,"
            + " last_section_type INTEGER DEFAULT 0, last_section_index INTEGER DEFAULT 0,"
            + " last_section_order INTEGER DEFAULT 0, last_book_id INTEGER DEFAULT 0, sync_id TEXT, condition_json TEXT)",
        "CREATE TABLE IF NOT EXISTS reading (book_id INTEGER PRIMARY KEY, writing_direction INTEGER DEFAULT 0,"
            + " page_mode INTEGER DEFAULT 0, font_size REAL DEFAULT 0, last_index INTEGER DEFAULT 0,"
            + " last_date_time INTEGER DEFAULT 0, last_turning INTEGER DEFAULT 0, line_space INTEGER DEFAULT 0,"
            + " theme INTEGER DEFAULT 0, line_width INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS annotation (annotation_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
            + " start_index INTEGER, end_index INTEGER, body TEXT, comment TEXT, mark_color TEXT,"
            + " bookmark_flag INTEGER DEFAULT 0, sync_id TEXT, mark_type INTEGER DEFAULT 0, graffiti BLOB,"
            + " update_date INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS sample_book (book_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT,"
            + " path TEXT, author TEXT)",
    };

    private LibraryStore() {}

    // ---- lifecycle ----

    static synchronized void open(String path) {
        close();
        db = openFile(path);
        dbFile = new File(path);
    }

    static synchronized void openSample(String path) {
        if (sampleDb != null) sampleDb.close();
        sampleDb = openFile(path);
        sampleFile = new File(path);
    }

    private static SQLiteDatabase openFile(String path) {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(f, null);
        for (String sql : SCHEMA) d.execSQL(sql);
        return d;
    }

    static synchronized void close() {
        if (db != null) db.close();
        db = null;
    }

    static synchronized void closeSample() {
        if (sampleDb != null) sampleDb.close();
        sampleDb = null;
    }

    static synchronized boolean isClosed() {
        return db == null || !db.isOpen();
    }

    /** Set on the thread while a viewer native's flag says its book is a sample: the helpers then use the "_sample" file. */
    static final ThreadLocal<Boolean> onSample = ThreadLocal.withInitial(() -> false);

    /** The open library database (the sample one while onSample); opens the one DBUtil names if none is open (or its file is gone). */
    static synchronized SQLiteDatabase db() {
        if (onSample.get()) return sample();
        if (isClosed() || !dbFile.exists()) open((String) callStatic("jp.co.sydatra.base.ebook.hybookdb.database.DBUtil", "getDatabasePath"));
        return db;
    }

    static synchronized SQLiteDatabase sample() {
        if (sampleDb == null || !sampleDb.isOpen() || !sampleFile.exists()) {
            openSample((String) callStatic("jp.co.sydatra.base.ebook.hybookdb.database.DBUtil", "getSampleDatabasePath"));
        }
        return sampleDb;
    }

    static int errCode() {
        return errCode;
    }

    /** Records a failure code for ErrCode() and returns false. */
    static boolean fail(int code) {
        errCode = code;
        return false;
    }

    // ---- small SQL helpers (values always as parameters) ----

    static String[] args(Object... values) {
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++) a[i] = values[i] == null ? null : String.valueOf(values[i]);
        return a;
    }

    static List<Map<String, Object>> rows(SQLiteDatabase d, String sql, Object... values) {
        List<Map<String, Object>> out = new ArrayList<>();
        try (Cursor c = d.rawQuery(sql, args(values))) {
            while (c.moveToNext()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row.put(c.getColumnName(i), c.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: row.put(c.getColumnName(i), c.getDouble(i)); break;
                        case Cursor.FIELD_TYPE_BLOB: row.put(c.getColumnName(i), c.getBlob(i)); break;
                        case Cursor.FIELD_TYPE_NULL: row.put(c.getColumnName(i), null); break;
                        default: row.put(c.getColumnName(i), c.getString(i));
                    }
                }
                out.add(row);
            }
        }
        return out;
    }

    static List<Map<String, Object>> rows(String sql, Object... values) {
        return rows(db(), sql, values);
    }

    static Map<String, Object> row(String sql, Object... values) {
        List<Map<String, Object>> r = rows(sql, values);
        return r.isEmpty() ? null : r.get(0);
    }

    static long num(String sql, Object... values) {
        try (Cursor c = db().rawQuery(sql, args(values))) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        }
    }

    static String str(String sql, Object... values) {
        try (Cursor c = db().rawQuery(sql, args(values))) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static void exec(String sql, Object... values) {
        db().execSQL(sql, values);
    }

    /** UPDATE table SET col = ? WHERE key = ?; true when a row changed. */
    static boolean set(String table, String col, Object value, String key, Object id) {
        ContentValues cv = new ContentValues();
        put(cv, col, value);
        return db().update(table, cv, key + " = ?", args(id)) > 0 || fail(-1);
    }

    static void put(ContentValues cv, String col, Object v) {
        if (v == null) cv.putNull(col);
        else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
        else if (v instanceof Integer) cv.put(col, (Integer) v);
        else if (v instanceof Long) cv.put(col, (Long) v);
        else if (v instanceof Double) cv.put(col, (Double) v);
        else if (v instanceof byte[]) cv.put(col, (byte[]) v);
        else cv.put(col, String.valueOf(v));
    }

    static long i(Map<String, Object> r, String col) {
        Object v = r == null ? null : r.get(col);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static String s(Map<String, Object> r, String col) {
        Object v = r == null ? null : r.get(col);
        return v == null ? null : String.valueOf(v);
    }

    /** Library revision: bumped by every write that changes books; 0 means nothing was ever registered. */
    static void bumpRevision() {
        exec("INSERT OR REPLACE INTO app_common (key, value) VALUES ('revision', ?)",
                num("SELECT value FROM app_common WHERE key = 'revision'") + 1);
    }

    static String common(String key) {
        return str("SELECT value FROM app_common WHERE key = ?", key);
    }

    static void setCommon(String key, String value) {
        if (value == null) exec("DELETE FROM app_common WHERE key = ?", key);
        else exec("INSERT OR REPLACE INTO app_common (key, value) VALUES (?, ?)", key, value);
    }

    // ---- reflection over the app's classes (what JNI does by field name) ----

    static Class<?> type(String name) {
        try {
            return Class.forName(name, true, LibraryStore.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object make(String name) {
        try {
            return type(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object callStatic(String cls, String method) {
        try {
            return type(cls).getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object staticField(String cls, String field) {
        try {
            return type(cls).getField(field).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static String config(String field) {
        Object v = staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", field);
        return v == null ? null : String.valueOf(v);
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // next superclass
            }
        }
        return null;
    }

    private static String cap(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** Reads a field (or its getter) of an app object; null when it has neither. */
    static Object get(Object o, String name) {
        if (o == null) return null;
        try {
            Field f = field(o.getClass(), name);
            if (f != null) return f.get(o);
            for (String p : new String[] {"get", "is"}) {
                try {
                    return o.getClass().getMethod(p + cap(name)).invoke(o);
                } catch (NoSuchMethodException e) {
                    // try the next prefix
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    static String gs(Object o, String name) {
        Object v = get(o, name);
        return v == null ? null : String.valueOf(v);
    }

    static long gl(Object o, String name) {
        Object v = get(o, name);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return 0;
    }

    static double gd(Object o, String name) {
        Object v = get(o, name);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static boolean gb(Object o, String name) {
        return gl(o, name) != 0;
    }

    /** Sets a field (or calls its setter) of an app object, converting the stored value to its type. */
    static void set(Object o, String name, Object v) {
        try {
            Field f = field(o.getClass(), name);
            if (f != null && !Modifier.isStatic(f.getModifiers())) {
                f.set(o, convert(v, f.getType()));
                return;
            }
            for (Method m : o.getClass().getMethods()) {
                if (m.getName().equals("set" + cap(name)) && m.getParameterCount() == 1) {
                    m.invoke(o, convert(v, m.getParameterTypes()[0]));
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object convert(Object v, Class<?> t) {
        if (t == int.class || t == Integer.class) return v instanceof Number ? ((Number) v).intValue() : 0;
        if (t == long.class || t == Long.class) return v instanceof Number ? ((Number) v).longValue() : 0L;
        if (t == double.class || t == Double.class) return v instanceof Number ? ((Number) v).doubleValue() : 0d;
        if (t == float.class) return v instanceof Number ? ((Number) v).floatValue() : 0f;
        if (t == boolean.class || t == Boolean.class) {
            return v instanceof Boolean ? v : v instanceof Number && ((Number) v).longValue() != 0;
        }
        if (t == String.class) return v == null ? null : String.valueOf(v);
        if (t.isEnum() && v instanceof Number) return enumOf(t, ((Number) v).intValue());
        return v;
    }

    /** The constant of an app enum whose getValue() is value (the first one if none matches). */
    static Object enumOf(Class<?> t, int value) {
        Object[] all = t.getEnumConstants();
        for (Object e : all) {
            if (gl(e, "value") == value) return e;
        }
        return all.length > 0 ? all[0] : null;
    }

    static Object array(String cls, List<?> items) {
        Object a = Array.newInstance(type(cls), items.size());
        for (int k = 0; k < items.size(); k++) Array.set(a, k, items.get(k));
        return a;
    }

    static List<Object> list(Object array) {
        List<Object> out = new ArrayList<>();
        if (array instanceof List) out.addAll((List<?>) array);
        else if (array != null && array.getClass().isArray()) {
            for (int k = 0; k < Array.getLength(array); k++) out.add(Array.get(array, k));
        }
        return out;
    }

    // ---- JSON of an app object's public fields (smart bookshelf conditions) ----

    static Object toJson(Object o) {
        try {
            if (o == null) return JSONObject.NULL;
            if (o instanceof String || o instanceof Number || o instanceof Boolean) return o;
            if (o.getClass().isArray()) {
                JSONArray a = new JSONArray();
                for (Object e : list(o)) a.put(toJson(e));
                return a;
            }
            JSONObject j = new JSONObject();
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    j.put(f.getName(), toJson(f.get(o)));
                }
            }
            return j;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object fromJson(Object j, Class<?> t) {
        try {
            if (j == null || j == JSONObject.NULL) return null;
            if (t.isArray()) {
                JSONArray a = (JSONArray) j;
                Object out = Array.newInstance(t.getComponentType(), a.length());
                for (int k = 0; k < a.length(); k++) Array.set(out, k, fromJson(a.get(k), t.getComponentType()));
                return out;
            }
            if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                return convert(j, t);
            }
            Object o = t.getConstructor().newInstance();
            JSONObject obj = (JSONObject) j;
            for (Field f : t.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && obj.has(f.getName())) {
                    f.set(o, fromJson(obj.get(f.getName()), f.getType()));
                }
            }
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- books ----

    static final String BOOK_SELECT = "SELECT b.*, sb.shelf_id AS sb_shelf, sb.position AS sb_position,"
            + " s.bookshelf_id AS sb_bookshelf,"
            + " (SELECT SUM(file_size) FROM attribute a WHERE a.book_id = b.book_id) AS total_size,"
            + " (SELECT last_date_time FROM reading r WHERE r.book_id = b.book_id) AS last_read"
            + " FROM book b LEFT JOIN shelf_book sb ON sb.book_id = b.book_id LEFT JOIN shelf s ON s.shelf_id = sb.shelf_id";

    static Object book(Map<String, Object> r) {
        Object b = make(BOOK);
        set(b, "bookId", i(r, "book_id"));
        set(b, "title", s(r, "title"));
        set(b, "titleKana", s(r, "title_kana"));
        set(b, "author", s(r, "author"));
        set(b, "authorKana", s(r, "author_kana"));
        set(b, "publisher", s(r, "publisher"));
        set(b, "publisherKana", s(r, "publisher_kana"));
        set(b, "genre", s(r, "genre"));
        set(b, "rate", i(r, "evaluation"));
        set(b, "ratingCount", i(r, "rating_count"));
        set(b, "fileSize", i(r, "total_size"));
        set(b, "thumbnailPath", s(r, "thumb_path"));
        set(b, "thumbnailHeight", i(r, "thumb_height"));
        set(b, "thumbnailWidth", i(r, "thumb_width"));
        set(b, "downloaded", i(r, "download_status") == 6);
        set(b, "newArrival", i(r, "new_arrival"));
        set(b, "updateDate", i(r, "update_date"));
        set(b, "purchaseDate", i(r, "purchase_date"));
        set(b, "note", s(r, "note"));
        set(b, "shelfId", i(r, "sb_shelf"));
        set(b, "bookShelfId", i(r, "sb_bookshelf"));
        set(b, "shelfPosition", i(r, "sb_position"));
        set(b, "displayMode", i(r, "display_mode"));
        set(b, "downloadStatus", i(r, "download_status"));
        set(b, "purchaseDevice", i(r, "purchase_type"));
        set(b, "readingLimit", i(r, "reading_end"));
        set(b, "redownloadLimit", i(r, "redownload_end"));
        set(b, "titleNo", i(r, "title_no"));
        set(b, "productId", s(r, "program_id"));
        set(b, "salesId", s(r, "sales_id"));
        set(b, "reservationFlag", i(r, "reservation_flag"));
        set(b, "deliveryDate", i(r, "delivery_date"));
        return b;
    }

    static Object books(String where, Object... values) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows(BOOK_SELECT + " " + where, values)) out.add(book(r));
        return array(BOOK, out);
    }

    static Object books(List<Map<String, Object>> rs) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rs) out.add(book(r));
        return array(BOOK, out);
    }

    static Object attribute(Map<String, Object> r) {
        if (r == null) return null;
        Object a = make(META + "commoninformation.BookAttribute");
        set(a, "attributeId", i(r, "attribute_id"));
        set(a, "bookId", i(r, "book_id"));
        set(a, "path", s(r, "path"));
        String urls = s(r, "urls");
        set(a, "downloadUrlArray", urls == null || urls.isEmpty() ? new String[0] : urls.split("\n"));
        set(a, "format", i(r, "format"));
        set(a, "rate", r.get("rate") instanceof Number ? ((Number) r.get("rate")).doubleValue() : 0d);
        set(a, "state", i(r, "state"));
        set(a, "priority", i(r, "priority"));
        set(a, "checksum", s(r, "checksum"));
        set(a, "timestamp", i(r, "timestamp"));
        set(a, "encryptFlag", i(r, "encrypt"));
        return a;
    }

    /** First section of the default bookshelf (created when missing): where new books go. */
    static long defaultShelf() {
        long bs = num("SELECT bookshelf_id FROM bookshelf WHERE default_flag = 1 ORDER BY bookshelf_id LIMIT 1");
        if (bs == 0) bs = registDefaultBookShelf();
        long sh = num("SELECT shelf_id FROM shelf WHERE bookshelf_id = ? ORDER BY idx LIMIT 1", bs);
        return sh != 0 ? sh : addShelf(bs, 1, shelfName(1));
    }

    static long registDefaultBookShelf() {
        long bs = num("SELECT bookshelf_id FROM bookshelf WHERE default_flag = 1 LIMIT 1");
        if (bs != 0) return bs;
        ContentValues cv = new ContentValues();
        cv.put("name", config("DefaultBookShelfName"));
        cv.put("default_flag", 1);
        cv.put("display_order", num("SELECT COUNT(*) FROM bookshelf WHERE lock_flag = 0") + 1);
        Object layout = staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", "DefaultBookShelfCreateLayout");
        cv.put("display_type", layout instanceof Number ? ((Number) layout).intValue() : 0);
        cv.put("sync_id", config("DefaultBookShelfSyncId"));
        putBackground(cv, staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig",
                "DefaultBookShelfCreateBackground"));
        bs = db().insert("bookshelf", null, cv);
        addShelf(bs, 1, shelfName(1));
        return bs;
    }

    /** Default name of a new section: DBConfig.ShelfNameTemplate with its TemplateString ("%d") as the number. */
    static String shelfName(int number) {
        String template = config("ShelfNameTemplate");
        String mark = config("TemplateString");
        if (template == null) return "";
        return mark == null ? template : template.replace(mark, String.valueOf(number));
    }

    /** Inserts a section at index (1-based) of a bookshelf, moving the later ones down. */
    static long addShelf(long bookshelfId, int index, String name) {
        long count = num("SELECT COUNT(*) FROM shelf WHERE bookshelf_id = ?", bookshelfId);
        if (index < 1 || index > count + 1) index = (int) count + 1;
        exec("UPDATE shelf SET idx = idx + 1 WHERE bookshelf_id = ? AND idx >= ?", bookshelfId, index);
        ContentValues cv = new ContentValues();
        cv.put("bookshelf_id", bookshelfId);
        cv.put("idx", index);
        cv.put("name", name == null ? "" : name);
        return db().insert("shelf", null, cv);
    }

    /** Puts books into a section at position (1-based), renumbering the section's books. */
    static void placeBooks(List<Long> bookIds, long shelfId, int position) {
        for (Long id : bookIds) exec("DELETE FROM shelf_book WHERE book_id = ?", id);
        List<Long> order = new ArrayList<>();
        for (Map<String, Object> r : rows("SELECT book_id FROM shelf_book WHERE shelf_id = ? ORDER BY position", shelfId)) {
            order.add(i(r, "book_id"));
        }
        int at = Math.max(0, Math.min(position - 1, order.size()));
        if (position <= 0) at = order.size();
        order.addAll(at, bookIds);
        exec("DELETE FROM shelf_book WHERE shelf_id = ?", shelfId);
        for (int k = 0; k < order.size(); k++) {
            exec("INSERT INTO shelf_book (shelf_id, book_id, position) VALUES (?, ?, ?)", shelfId, order.get(k), k + 1);
        }
    }

    static void renumberShelves(long bookshelfId) {
        int k = 1;
        for (Map<String, Object> r : rows("SELECT shelf_id FROM shelf WHERE bookshelf_id = ? ORDER BY idx, shelf_id", bookshelfId)) {
            exec("UPDATE shelf SET idx = ? WHERE shelf_id = ?", k++, i(r, "shelf_id"));
        }
    }

    static void renumberBooks(long shelfId) {
        int k = 1;
        for (Map<String, Object> r : rows("SELECT rowid FROM shelf_book WHERE shelf_id = ? ORDER BY position, rowid", shelfId)) {
            exec("UPDATE shelf_book SET position = ? WHERE rowid = ?", k++, i(r, "rowid"));
        }
    }

    static void putBackground(ContentValues cv, Object bg) {
        if (bg == null) return;
        cv.put("bg_name", gs(bg, "backgroundName"));
        cv.put("bg_type", gl(bg, "backgroundType"));
        cv.put("bg_path", gs(bg, "backgroundPath"));
        cv.put("bg_url", gs(bg, "backgroundUrl"));
        cv.put("bg_color", gs(bg, "backgroundColor"));
        cv.put("line_color", gs(bg, "lineColor"));
        cv.put("label_color", gs(bg, "labelFontColor"));
    }

    /** Sets the backgroundData of a bookshelf object (when its class has one) from a row. */
    static void background(Object shelf, Map<String, Object> r) {
        Field f = field(shelf.getClass(), "backgroundData");
        if (f == null) return;
        Object bg = make(f.getType().getName());
        set(bg, "backgroundName", s(r, "bg_name"));
        set(bg, "backgroundType", i(r, "bg_type"));
        set(bg, "backgroundPath", s(r, "bg_path"));
        set(bg, "backgroundUrl", s(r, "bg_url"));
        set(bg, "backgroundColor", s(r, "bg_color"));
        set(bg, "lineColor", s(r, "line_color"));
        set(bg, "labelFontColor", s(r, "label_color"));
        set(shelf, "backgroundData", bg);
    }

    // ---- smart and sorted bookshelves ----

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Dates come in seconds from the server and in milliseconds from the device. */
    static long ms(long t) {
        return t != 0 && t < 100000000000L ? t * 1000 : t;
    }

    private static boolean within(long date, int years, int months, int weeks, int days) {
        if (date == 0) return false;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, -7 * weeks - days);
        return ms(date) >= c.getTimeInMillis();
    }

    private static boolean containsAny(String value, String[] words) {
        if (value == null) return false;
        for (String w : words) if (w != null && !w.isEmpty() && value.contains(w)) return true;
        return false;
    }

    /** Whether a book row meets one condition of a smart bookshelf (task/SmartSearchType codes). */
    static boolean meets(Map<String, Object> r, Object d, int type) {
        long purchase = i(r, "purchase_date"), read = i(r, "last_read");
        long download = i(r, "register_date"), preorder = i(r, "delivery_date");
        switch (type) {
            case 0: return purchase != 0 && ms(purchase) >= ms(gl(d, "purchase"));
            case 1: return purchase != 0 && ms(purchase) <= ms(gl(d, "purchaseA"));
            case 2: return within(purchase, (int) gl(d, "purchaseY"), 0, 0, 0);
            case 3: return within(purchase, 0, (int) gl(d, "purchaseM"), 0, 0);
            case 4: return within(purchase, 0, 0, (int) gl(d, "purchaseW"), 0);
            case 5: return within(purchase, 0, 0, 0, (int) gl(d, "purchaseD"));
            case 6: return containsAny(s(r, "author"), (String[]) get(d, "author"));
            case 7: return containsAny(s(r, "title"), (String[]) get(d, "title"));
            case 8: {
                String names = str("SELECT group_concat(s.name, '\n') FROM shelf s JOIN shelf_book sb"
                        + " ON sb.shelf_id = s.shelf_id WHERE sb.book_id = ?", i(r, "book_id"));
                return containsAny(names, (String[]) get(d, "shelf"));
            }
            case 9: return i(r, "purchase_type") == gl(d, "type");
            case 10: return read != 0 && ms(read) >= ms(gl(d, "reading"));
            case 11: return read != 0 && ms(read) <= ms(gl(d, "readingA"));
            case 12: return within(read, (int) gl(d, "readingY"), 0, 0, 0);
            case 13: return within(read, 0, (int) gl(d, "readingM"), 0, 0);
            case 14: return within(read, 0, 0, (int) gl(d, "readingW"), 0);
            case 15: return within(read, 0, 0, 0, (int) gl(d, "readingD"));
            case 16: return read == 0;
            case 17: return (i(r, "download_status") == 6) == gb(d, "downloaded");
            case 18: return download != 0 && ms(download) >= ms(gl(d, "download"));
            case 19: return download != 0 && ms(download) <= ms(gl(d, "downloadA"));
            case 20: return within(download, (int) gl(d, "downloadY"), 0, 0, 0);
            case 21: return within(download, 0, (int) gl(d, "downloadM"), 0, 0);
            case 22: return within(download, 0, 0, (int) gl(d, "downloadW"), 0);
            case 23: return within(download, 0, 0, 0, (int) gl(d, "downloadD"));
            case 24: return preorder != 0 && ms(preorder) >= ms(gl(d, "preorder"));
            case 25: return preorder != 0 && ms(preorder) <= ms(gl(d, "preorderA"));
            case 26: return within(preorder, (int) gl(d, "preorderY"), 0, 0, 0);
            case 27: return within(preorder, 0, (int) gl(d, "preorderM"), 0, 0);
            case 28: return within(preorder, 0, 0, (int) gl(d, "preorderW"), 0);
            case 29: return within(preorder, 0, 0, 0, (int) gl(d, "preorderD"));
            case 30: return i(r, "reservation_flag") != 0;
            case 31: return i(r, "evaluation") == gl(d, "evaluation");
            case 32: return i(r, "evaluation") > gl(d, "evalGT");
            case 33: return i(r, "evaluation") < gl(d, "evalLT");
            case 34: return containsAny(s(r, "note"), (String[]) get(d, "tag"));
            case 35: return containsAny(s(r, "genre"), (String[]) get(d, "genre"));
            case 36: return containsAny(s(r, "publisher"), (String[]) get(d, "publisher"));
            default: return true;
        }
    }

    /** Book rows (not on a secret bookshelf) that a SmartSearchCondition selects. */
    static List<Map<String, Object>> smartRows(Object condition) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (condition == null) return out;
        Object detail = get(condition, "condition");
        int[] types = (int[]) get(condition, "typeList");
        boolean or = gb(condition, "isOrFlag");
        for (Map<String, Object> r : rows(BOOK_SELECT + " WHERE b.book_id NOT IN (SELECT sb2.book_id FROM shelf_book sb2"
                + " JOIN shelf s2 ON s2.shelf_id = sb2.shelf_id JOIN bookshelf bs ON bs.bookshelf_id = s2.bookshelf_id"
                + " WHERE bs.lock_flag = 1) ORDER BY b.title_kana, b.title")) {
            boolean ok = !or;
            for (int t : types == null ? new int[0] : types) {
                boolean m = meets(r, detail, t);
                ok = or ? ok || m : ok && m;
            }
            if (types == null || types.length == 0) ok = true;
            if (ok) out.add(r);
        }
        return out;
    }

    static Object condition(String json) {
        try {
            return json == null ? null
                    : fromJson(new JSONObject(json), type(META + "libraryinformation.SmartSearchCondition"));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static final String[][] KANA_ROWS = {
        {"TitleIndexKanaA", "あいうえおぁぃぅぇぉゔ"}, {"TitleIndexKanaKa", "かきくけこがぎぐげご"},
        {"TitleIndexKanaSa", "さしすせそざじずぜぞ"}, {"TitleIndexKanaTa", "たちつてとだぢづでどっ"},
        {"TitleIndexKanaNa", "なにぬねの"}, {"TitleIndexKanaHa", "はひふへほばびぶべぼぱぴぷぺぽ"},
        {"TitleIndexKanaMa", "まみむめも"}, {"TitleIndexKanaYa", "やゆよゃゅょ"},
        {"TitleIndexKanaRa", "らりるれろ"}, {"TitleIndexKanaWa", "わをんゎ"},
    };

    /** Section name of a book row under a grouping (task/SmartSectionType: 0 title, 1 registered, 2 read, 3 author). */
    static String sectionOf(Map<String, Object> r, int sectionType) {
        switch (sectionType) {
            case 0: {
                String t = s(r, "title_kana");
                if (t == null || t.isEmpty()) t = s(r, "title");
                if (t == null || t.isEmpty()) return config("SmartShelfSectionUnknown");
                char c = Character.toUpperCase(t.charAt(0));
                if (c >= 'Ａ' && c <= 'Ｚ') c = (char) (c - 'Ａ' + 'A');
                if (c >= 'A' && c <= 'Z') return config("TitleIndexAlp" + c);
                if (c >= 'ァ' && c <= 'ヶ') c = (char) (c - 0x60);
                for (String[] row : KANA_ROWS) if (row[1].indexOf(c) >= 0) return config(row[0]);
                return config("SmartShelfSectionUnknown");
            }
            case 1: return dateSection(i(r, "register_date"), config("SmartShelfSectionUnknown"));
            case 2: return dateSection(i(r, "last_read"), config("SmartShelfSectionNotRead"));
            default: {
                String a = s(r, "author");
                return a == null || a.isEmpty() ? config("SmartShelfSectionAuthorUnknown") : a;
            }
        }
    }

    private static String dateSection(long date, String none) {
        if (date == 0) return none;
        long age = System.currentTimeMillis() - ms(date);
        if (age < DAY) return config("SmartShelfSectionToday");
        if (age < 7 * DAY) return config("SmartShelfSectionWeek");
        if (age < 31 * DAY) return config("SmartShelfSectionMonth");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms(date));
        String format = config("SmartShelfYearMonth");
        try {
            return String.format(format != null && format.contains("%") ? format : "%d/%02d",
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        } catch (java.util.IllegalFormatException e) {
            return String.format("%d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        }
    }

    /** Groups rows into sections in order of first appearance: name to rows. */
    static LinkedHashMap<String, List<Map<String, Object>>> sections(List<Map<String, Object>> rs, int sectionType) {
        if (sectionType == 1) rs.sort((a, b) -> Long.compare(i(b, "register_date"), i(a, "register_date")));
        if (sectionType == 2) rs.sort((a, b) -> Long.compare(i(b, "last_read"), i(a, "last_read")));
        if (sectionType == 3) rs.sort((a, b) -> String.valueOf(s(a, "author_kana")).compareTo(String.valueOf(s(b, "author_kana"))));
        LinkedHashMap<String, List<Map<String, Object>>> out = new LinkedHashMap<>();
        for (Map<String, Object> r : rs) {
            out.computeIfAbsent(String.valueOf(sectionOf(r, sectionType)), k -> new ArrayList<>()).add(r);
        }
        return out;
    }

    static Object sectionArray(List<Map<String, Object>> rs, int sectionType) {
        List<Object> out = new ArrayList<>();
        int index = 1;
        for (Map.Entry<String, List<Map<String, Object>>> e : sections(rs, sectionType).entrySet()) {
            Object sec = make(META + "libraryinformation.ShelfSection");
            set(sec, "index", index++);
            set(sec, "name", e.getKey());
            set(sec, "bookCount", e.getValue().size());
            out.add(sec);
        }
        return array(META + "libraryinformation.ShelfSection", out);
    }

    /** Books of section index (1-based), from offset, at most limit (0: all). */
    static Object sectionBooks(List<Map<String, Object>> rs, int sectionType, int index, int offset, int limit) {
        List<Map<String, Object>> sec = new ArrayList<>();
        int k = 1;
        for (List<Map<String, Object>> v : sections(rs, sectionType).values()) {
            if (k++ == index) sec = v;
        }
        int from = Math.min(Math.max(offset, 0), sec.size());
        int to = limit <= 0 ? sec.size() : Math.min(sec.size(), from + limit);
        return books(new ArrayList<>(sec.subList(from, to)));
    }

    /** Book rows on a (normal) bookshelf, in section then position order. */
    static List<Map<String, Object>> bookshelfRows(long bookshelfId) {
        return rows(BOOK_SELECT + " WHERE s.bookshelf_id = ? ORDER BY s.idx, sb.position", bookshelfId);
    }
}
