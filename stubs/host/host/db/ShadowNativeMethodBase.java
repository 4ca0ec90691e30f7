/*
 * Robolectric shadow methods that carry the NativeMethodBase natives onto LibraryStore.
 * nativeMethodINIT loads the config when DefaultBookShelfName is unset, then opens the main
 * database, so it must run before any call that uses LibraryStore.db(); the FINL and TARMINATE
 * calls close the stores. The lock flag, the server_update key and the preset marker are kept
 * through setCommon. The path-prefix rewrites and thumbnail bookkeeping run SQL on the book and
 * attribute tables. ErrCode reads back the code that LibraryStore.fail records.
 */
package host.db;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of NativeMethodBase in libhbdatabase.so (lifecycle, migrations, the
 * library lock flag), over the SQLite store of LibraryStore.
 */
@Implements(className = "jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase", isInAndroidSdk = false)
public class ShadowNativeMethodBase {
    private static final String DBUTIL = "jp.co.sydatra.base.ebook.hybookdb.database.DBUtil";

    @Implementation
    protected void nativeMethodINIT() {
        if (LibraryStore.config("DefaultBookShelfName") == null) DBConfigLoad();
        LibraryStore.open((String) LibraryStore.callStatic(DBUTIL, "getDatabasePath"));
    }

    @Implementation
    protected void nativeMethodINITSample() {
        LibraryStore.openSample((String) LibraryStore.callStatic(DBUTIL, "getSampleDatabasePath"));
    }

    @Implementation
    protected void nativeMethodInitWithDBPath(String dbPath) {
        LibraryStore.open(dbPath);
    }

    @Implementation
    protected void nativeMethodFINL() {
        LibraryStore.close();
    }

    @Implementation
    protected void nativeMethodFINLSample() {
        LibraryStore.closeSample();
    }

    @Implementation
    protected void nativeMethodTARMINATE() {
        LibraryStore.close();
        LibraryStore.closeSample();
    }

    /** The native side reads its settings by running DBConfig.DBConfigSet() and its statics. */
    @Implementation
    protected void DBConfigLoad() {
        LibraryStore.callStatic("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", "DBConfigSet");
    }

    @Implementation
    protected boolean DBUpdateAll() {
        return LibraryStore.db() != null;
    }

    @Implementation
    protected boolean restoreEncryptedPath() {
        return true;
    }

    @Implementation
    protected boolean resetServerupdateFlag() {
        LibraryStore.setCommon("server_update", null);
        return true;
    }

    @Implementation
    protected boolean replaceAttributePathAll(String olddevice, String newdevice) {
        if (olddevice == null || newdevice == null) return LibraryStore.fail(-1);
        int n = olddevice.length() + 1;
        LibraryStore.exec("UPDATE attribute SET path = ? || substr(path, ?) WHERE substr(path, 1, ?) = ?",
                newdevice, n, olddevice.length(), olddevice);
        LibraryStore.exec("UPDATE book SET thumb_path = ? || substr(thumb_path, ?) WHERE substr(thumb_path, 1, ?) = ?",
                newdevice, n, olddevice.length(), olddevice);
        return true;
    }

    /** Adds the preset smart bookshelves of DBConfig.PresetSmartBookShelf_LIST once (keyed by title). */
    @Implementation
    protected boolean addPresetSmartBookShelf(String title) {
        if (LibraryStore.num("SELECT COUNT(*) FROM app_common WHERE key = 'preset' AND value = ?", title) > 0) return true;
        Object presets = LibraryStore.staticField("jp.co.sydatra.base.ebook.hybookdb.database.DBConfig", "PresetSmartBookShelf_LIST");
        for (Object p : LibraryStore.list(presets)) {
            ContentValues cv = new ContentValues();
            cv.put("name", LibraryStore.gs(p, "name"));
            cv.put("sync_id", LibraryStore.gs(p, "syncId"));
            cv.put("last_section_type", LibraryStore.gl(p, "section"));
            cv.put("condition_json", LibraryStore.gs(p, "condition"));
            cv.put("display_order", LibraryStore.num("SELECT COUNT(*) FROM smart_bookshelf") + 1);
            LibraryStore.db().insert("smart_bookshelf", null, cv);
        }
        LibraryStore.setCommon("preset", title);
        return true;
    }

    @Implementation
    protected void resetAnnotationSaveFolder() {
        // The graffiti folder is read from DBConfig.AnnotationGraffitiDir whenever it is needed.
    }

    @Implementation
    protected void setLibraryIsLocked(boolean format) {
        LibraryStore.setCommon("library_locked", format ? "1" : "0");
    }

    @Implementation
    protected boolean getLibraryIsLocked() {
        return "1".equals(LibraryStore.common("library_locked"));
    }

    @Implementation
    protected boolean updateThumbnailSize(String thumbnailId, int width, int height) {
        LibraryStore.exec("UPDATE book SET thumb_width = ?, thumb_height = ?, thumb_size_upd = 0 WHERE thumb_path = ?",
                width, height, thumbnailId);
        return true;
    }

    /** Thumbnails left waiting (4) or running (1) go back to stopped (0), to be fetched again. */
    @Implementation
    protected boolean updateThumbnailStatus4Downloading() {
        LibraryStore.exec("UPDATE book SET thumb_status = 0 WHERE thumb_status IN (1, 4)");
        return true;
    }

    @Implementation
    protected Object getUpdateTargetThumbnailPathAndDataUpdate() {
        List<String> paths = new ArrayList<>();
        for (Map<String, Object> r : LibraryStore.rows("SELECT thumb_path FROM book WHERE thumb_size_upd = 1"
                + " AND thumb_path IS NOT NULL AND thumb_path != ''")) {
            paths.add(LibraryStore.s(r, "thumb_path"));
        }
        LibraryStore.exec("UPDATE book SET thumb_size_upd = 0");
        return paths.toArray(new String[0]);
    }

    @Implementation
    protected int ErrCode() {
        return LibraryStore.errCode();
    }
}
