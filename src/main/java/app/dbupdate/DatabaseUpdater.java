/*
 * Migrates stored data from the version recorded at the last run to the current app version.
 * isUpdateRequired decides whether any migration is due, and records a version itself when none is
 * stored. performUpdates loads the database configuration, runs each version step whose threshold
 * test passes, oldest first, then reinitialises the native layer and records the current app
 * version. The step methods call the native singletons directly; updateThumbnails opens each
 * database file with an init call on its path and ends it with a finish call before moving to the
 * next.
 */
package app.dbupdate;

import android.graphics.Point;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.util.DatabaseUpdateBase;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

public class DatabaseUpdater extends DatabaseUpdateBase {

    /**
     * Returns true when a migration is due. A non-empty stored version is tested against each
     * threshold, and true comes back as soon as one compares negative. Because each test returns
     * at once, their order here does not matter, but a new step needs its threshold added both
     * here and in performUpdates.
     */
    public boolean isUpdateRequired() {
        final String lastVersion = getStoredVersion();
        if (lastVersion == null || lastVersion.length() == 0) {
            // With no stored version, a missing contents directory means no data was ever saved,
            // so the current version is recorded and nothing migrates. Otherwise the data predates
            // stored versions and is labelled 1.0.0.0.
            if (!StoragePaths.getContentsDirUnchecked().exists()) {
                // A fresh install
                setVersion(EbookApplication.getAppVersion());
                return false;
            }
            // Setup to be regarded as version 1.0.0.0
            setVersion("1.0.0.0");
            return true;
        }
        if (compareVersion("2.0.0", lastVersion)<0) {
            return true;
        }
        if (compareVersion("2.0.1", lastVersion)<0) {
            return true;
        }
        if (compareVersion("2.1.0", lastVersion)<0) {
            return true;
        }
        if (compareVersion("2.2.1", lastVersion)<0) {
            return true;
        }
        if (compareVersion("2.7.0", lastVersion)<0) {
            return true;
        }
        if (compareVersion("2.8.0", lastVersion)<0) {
            return true;
        }
        if (compareVersion("2.9.0", lastVersion)<0) {
            return true;
        }
        if (compareVersion("3.8.0", lastVersion)<0) {
            return true;
        }
        return false;
    }

    /**
     * Each step is guarded by compareVersion(threshold, lastVersion) < 0, the same test
     * isUpdateRequired uses, and steps run in ascending version order, so data several versions
     * behind gets every due step in turn. setVersion comes last, so an exception in any step
     * leaves the old version stored.
     */
    public void performUpdates() {
        final String lastVersion = getStoredVersion();

        if (lastVersion!=null && lastVersion.length()!=0) {
            // Existing installation
        }
        // Runs before any version step and whatever the stored version is, including none.
        loadDbConfig();

        // 2.0.0 -> renumber shelves
        if (compareVersion("2.0.0", lastVersion)<0) {
            renumberShelves();
        }

        // 2.0.1 -> add preset smart shelf
        if (compareVersion("2.0.1", lastVersion)<0) {
            addPresetShelf();
        }

        // migrateTo210 calls addPresetShelf itself, so when both this guard and the 2.0.1 guard
        // pass, addPresetShelf runs twice.
        if (compareVersion("2.1.0", lastVersion)<0) {
            migrateTo210();
        }

        // versions without migration work
        if (compareVersion("2.2.1", lastVersion)<0) {
        }
        if (compareVersion("2.5.0", lastVersion)<0) {
        }
        if (compareVersion("2.7.0", lastVersion)<0) {
            skipUpdate();
        }
        if (compareVersion("2.8.0", lastVersion)<0) {
            resetServerFlag();
        }
        if (compareVersion("2.9.0", lastVersion)<0) {
        }
        if (compareVersion("3.8.0", lastVersion)<0) {
        }

        // After every step the native layer is reinitialised, and the current app version is
        // stamped so the next isUpdateRequired compares against it.
        NativeMethodBase.instance.nativeMethodINIT(false);
        setVersion(EbookApplication.getAppVersion());
    }

    /**
     * Refreshes the stored thumbnail sizes in every qualifying database file of the database
     * directory. For each file it calls nativeMethodInitWithDBPath, asks the native layer for the
     * thumbnail paths to update, measures each image on disk and writes its size back, then calls
     * nativeMethodFINL. Subdirectories fall into the empty branch and are skipped.
     */
    public final void updateThumbnails() {
        File[] files = DBUtil.getDBDir().listFiles();
        for (int i=0; i<files.length; i++) {
            if(files[i].isFile()) {
                String path = files[i].getName();
                // A name qualifies when it contains none of "_sync", "-journal" or "_bk" and
                // either contains ".db" or has no dot: "library.db" and "library" pass, while
                // "library.db-journal" and "cover.png" do not.
                if(path.lastIndexOf("_sync") == -1 &&
                   path.lastIndexOf("-journal") == -1 &&
                   path.lastIndexOf("_bk") == -1 &&
                   (path.lastIndexOf(".db") != -1 || path.indexOf(".") == -1)) {
                    NativeMethodBase.instance.nativeMethodInitWithDBPath(files[i].getAbsolutePath(), false);
                    String[] paths = (String[]) NativeMethodBase.instance.getUpdateTargetThumbnailPathAndDataUpdate(false);
                    if (paths.length != 0) {
                        for (int j=0; j<paths.length; j++) {
                            // The measured width and height are stored as x and y against the same
                            // path.
                            Point size = ThumbnailUtil.getImageSize(paths[j]);
                            NativeMethodBase.instance.updateThumbnailSize(paths[j], size.x, size.y, false);
                        }
                    }
                    // Pairs with the init call above and runs before the next file is opened.
                    NativeMethodBase.instance.nativeMethodFINL(false);
                }
            }
            else if(files[i].isDirectory())
            {
            }
        }
    }

    /**
     * Thumbnail sizes are refreshed across all database files before shelf indexes and book
     * positions are renumbered.
     */
    public final void renumberShelves() {
        updateThumbnails();
        NativeMethod4Common.instance.renumberShelfIndexAndBookPosition(null);
    }

    public final void addPresetShelf() {
        // remove legacy files
        removeLegacyFiles();
        NativeMethodBase.instance.addPresetSmartBookShelf("b032fcb2-faa6-11e3-b0cc-b1e8ec096281", false);
        NativeMethodBase.instance.updateThumbnailStatus4Downloading(false);
        NativeMethodBase.instance.restoreEncryptedPath(false);
    }

    /**
     * Runs addPresetShelf, which already ends with the same two native calls, and then issues
     * those calls once more.
     */
    public final void migrateTo210() {
        addPresetShelf();
        // library status
        NativeMethodBase.instance.updateThumbnailStatus4Downloading(false);
        NativeMethodBase.instance.restoreEncryptedPath(false);
    }

    public final void skipUpdate() {
    }

    public final void resetServerFlag() {
        NativeMethodBase.instance.resetServerupdateFlag(false);
    }


    public final void loadDbConfig() {
        NativeMethodBase.instance.DBConfigLoad(false);
        NativeMethodBase.instance.DBUpdateAll(false);
    }
}
