package host.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of NativeMethod4ViewerSample in libhbdatabase.so: the trial (sample)
 * books kept in the "_sample" database file, over the SQLite store of LibraryStore.
 */
@Implements(className = "jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample", isInAndroidSdk = false)
public class ShadowNativeMethod4ViewerSample {

    /** Id of the sample registered under this key (file name, or the path it was registered with). */
    @Implementation
    protected int existBookData(String filename, String format) {
        try (Cursor c = LibraryStore.sample().rawQuery("SELECT book_id FROM sample_book WHERE file_name = ? OR path = ?"
                + " ORDER BY book_id DESC LIMIT 1", LibraryStore.args(filename, format))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Registers a downloaded sample (key, path, file) once, with its book row for the viewer's natives; returns its id. */
    @Implementation
    protected int registBookDataSample(String bookfile, String bookpath, String author) {
        int id = existBookData(bookfile, bookfile);
        if (id > 0) return id;
        ContentValues cv = new ContentValues();
        cv.put("file_name", bookfile);
        cv.put("path", bookpath);
        cv.put("author", author);
        long row = LibraryStore.sample().insert("sample_book", null, cv);
        if (row <= 0) LibraryStore.fail(-1);
        else LibraryStore.sample().execSQL("INSERT INTO book (book_id, program_id) VALUES (?, ?)", new Object[] {row, bookfile});
        return (int) row;
    }

    @Implementation
    protected int ErrCode() {
        return LibraryStore.errCode();
    }
}
