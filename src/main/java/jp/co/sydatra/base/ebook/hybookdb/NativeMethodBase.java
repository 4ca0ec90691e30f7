/*
 * Native entry points for the book database's lifecycle and maintenance: initialization,
 * finalization, termination, config reload, path rewriting, thumbnail bookkeeping and a library
 * lock flag. Each has a Java overload taking an async flag. The static lock is the one monitor
 * every synchronous overload here and in NativeMethod4ViewerSample holds around its native call,
 * so synchronous calls through these overloads never run at the same time. For the lifecycle and
 * reset operations, async true queues a task on the DB executor and returns at once.
 * Initialization pairs a base call with nativeMethodINITSample, and finalization pairs
 * nativeMethodFINL with nativeMethodFINLSample.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.task.BaseDBConfigLoadTask;
import jp.co.sydatra.base.ebook.task.BaseResetAnnotationSaveFolderTask;
import jp.co.sydatra.base.ebook.task.BaseInitSampleTask;
import jp.co.sydatra.base.ebook.task.SampleInitTask;
import jp.co.sydatra.base.ebook.task.SampleFinalizeTask;
import jp.co.sydatra.base.ebook.task.BaseTerminateTask;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ProGuard keeps this class and its public members unrenamed, which the name-based binding of the
 * native methods depends on.
 */
@Keep
@KeepPublicClassMembers
public class NativeMethodBase {

    /**
     * Shared instance. The async tasks receive whichever instance created them, and the static
     * call* helpers take an instance explicitly.
     */
    public static final NativeMethodBase instance = new NativeMethodBase();
    /**
     * Process-wide monitor. Holding it around each native call keeps two threads from entering
     * native database code at once through the synchronous overloads. It is public so
     * NativeMethod4ViewerSample can synchronize on the same object.
     */
    public static final Object lock = new Object();

    /**
     * Static helpers that forward straight to the given instance's native methods without taking
     * lock. A caller that needs ordering against the synchronous overloads must hold lock itself.
     */
    public static void callDBConfigLoad(NativeMethodBase base) {
        base.DBConfigLoad();
    }
    public static void callResetAnnotationSaveFolder(NativeMethodBase base) {
        base.resetAnnotationSaveFolder();
    }
    public static void callNativeMethodINIT(NativeMethodBase base) {
        base.nativeMethodINIT();
    }
    public static void callNativeMethodFINL(NativeMethodBase base) {
        base.nativeMethodFINL();
    }
    public static void callNativeMethodTARMINATE(NativeMethodBase base) {
        base.nativeMethodTARMINATE();
    }
    public static void callNativeMethodInitWithDBPath(NativeMethodBase base, String dbPath) {
        base.nativeMethodInitWithDBPath(dbPath);
    }

    /**
     * Each lifecycle operation has a final base method plus Sample and Sync variants. The Java
     * overloads below combine the base call with its Sample variant.
     */
    public final native void nativeMethodINIT();
    public native void nativeMethodINITSample();
    public native void nativeMethodINITSync();
    public final native void nativeMethodFINL();
    public native void nativeMethodFINLSample();
    public native void nativeMethodFINLSync();
    public final native void nativeMethodInitWithDBPath(String dbPath);
    public native void nativeMethodInitWithDBPathSample(String dbPath);
    public native void nativeMethodInitWithDBPathSync(String dbPath);
    public final native void nativeMethodTARMINATE();
    public final native boolean convertUnencrypt();
    public final native boolean restoreEncryptedPath();
    public final native boolean replaceAttributePathAll(String olddevice, String newdevice);
    public final native boolean deleteSampleRecord();
    public final native boolean addPresetSmartBookShelf(String title);
    public final native void resetAnnotationSaveFolder();
    /**DBを設定ファイルにより更新*/
    public final native void DBConfigLoad();
    public final native boolean DBUpdateAll();
    public native int ErrCode();
    /** リセット・アプリ共通情報：サーバー更新用フラグ */
    public final native boolean resetServerupdateFlag();
    /** サムネイルサイズ更新 */
    public final native boolean updateThumbnailSize(String thumbnailId, int width, int height);
    /** サムネイルダウンロード準備 */
    public final native boolean updateThumbnailStatus4Downloading();
    /** サムネイルダウンロード対象確定 */
    public final native Object getUpdateTargetThumbnailPathAndDataUpdate();
    /** ライブラリ状態設定 */
    public final native void setLibraryIsLocked(boolean format);
    /** ライブラリ状態参照 */
    public final native boolean getLibraryIsLocked();

    /**
     * The synchronous path reloads the database settings under lock. The async path queues
     * BaseDBConfigLoadTask on the DB executor and returns without waiting, so the reload may still
     * be pending when this method returns.
     */
    public void DBConfigLoad(boolean async) {
        if (!async) {
            synchronized (lock) {
                DBConfigLoad();
            }
            return;
        }
        new BaseDBConfigLoadTask(this, SequentialTask.ExecutorType.DB).execute2();
    }
    public boolean DBUpdateAll(boolean async) {
        if (!async) {
            synchronized (lock) {
                return DBUpdateAll();
            }
        }
        return false;
    }
    public boolean addPresetSmartBookShelf(String lang, boolean async) {
        if (!async) {
            synchronized (lock) {
                return addPresetSmartBookShelf(lang);
            }
        }
        return false;
    }
    public boolean convertUnencrypt(boolean async) {
        if (!async) {
            synchronized (lock) {
                return convertUnencrypt();
            }
        }
        return false;
    }
    public boolean deleteSampleRecord(boolean async) {
        if (!async) {
            synchronized (lock) {
                return deleteSampleRecord();
            }
        }
        return false;
    }
    public boolean getLibraryIsLocked(boolean async) {
        if (!async) {
            synchronized (lock) {
                return getLibraryIsLocked();
            }
        }
        return false;
    }
    public Object getUpdateTargetThumbnailPathAndDataUpdate(boolean async) {
        if (!async) {
            synchronized (lock) {
                return getUpdateTargetThumbnailPathAndDataUpdate();
            }
        }
        return null;
    }
    /**
     * Both finalizers run inside one lock hold, base first and then Sample, so no other
     * synchronous call can run between the two steps.
     */
    public void nativeMethodFINL(boolean async) {
        if (!async) {
            synchronized (lock) {
                nativeMethodFINL();
                nativeMethodFINLSample();
            }
            return;
        }
        new SampleFinalizeTask(this, SequentialTask.ExecutorType.DB).execute2();
    }
    /**
     * Initializes the base and then the sample side under one lock hold, so nothing locked can
     * observe the state between them. The async path hands off to BaseInitSampleTask.
     */
    public void nativeMethodINIT(boolean async) {
        if (!async) {
            synchronized (lock) {
                nativeMethodINIT();
                nativeMethodINITSample();
            }
            return;
        }
        new BaseInitSampleTask(this, SequentialTask.ExecutorType.DB).execute2();
    }
    /**
     * Same order as nativeMethodINIT(boolean), except the base step receives dbPath. The sample
     * step is still nativeMethodINITSample, which takes no path. Async work goes to SampleInitTask
     * with dbPath.
     */
    public void nativeMethodInitWithDBPath(String dbPath, boolean async) {
        if (!async) {
            synchronized (lock) {
                nativeMethodInitWithDBPath(dbPath);
                nativeMethodINITSample();
            }
            return;
        }
        new SampleInitTask(this, SequentialTask.ExecutorType.DB, dbPath).execute2();
    }
    /**
     * Termination has no Sample step, so only nativeMethodTARMINATE runs under lock. The async
     * path queues BaseTerminateTask.
     */
    public void nativeMethodTARMINATE(boolean async) {
        if (!async) {
            synchronized (lock) {
                nativeMethodTARMINATE();
            }
            return;
        }
        new BaseTerminateTask(this, SequentialTask.ExecutorType.DB).execute2();
    }
    /**
     * Unlike the other overloads, the async flag comes first here. olddevice and newdevice are
     * passed through unchanged to the native path rewrite.
     */
    public boolean replaceAttributePathAll(boolean async, String olddevice, String newdevice) {
        if (!async) {
            synchronized (lock) {
                return replaceAttributePathAll(olddevice, newdevice);
            }
        }
        return false;
    }
    /**
     * The synchronous path resets the annotation save folder under lock. The async path queues
     * BaseResetAnnotationSaveFolderTask and returns immediately.
     */
    public void resetAnnotationSaveFolder(boolean async) {
        if (!async) {
            synchronized (lock) {
                resetAnnotationSaveFolder();
            }
            return;
        }
        new BaseResetAnnotationSaveFolderTask(this, SequentialTask.ExecutorType.DB).execute2();
    }
    public boolean resetServerupdateFlag(boolean async) {
        if (!async) {
            synchronized (lock) {
                return resetServerupdateFlag();
            }
        }
        return false;
    }
    public boolean restoreEncryptedPath(boolean async) {
        if (!async) {
            synchronized (lock) {
                return restoreEncryptedPath();
            }
        }
        return false;
    }
    public void setLibraryIsLocked(boolean format, boolean async) {
        if (!async) {
            synchronized (lock) {
                setLibraryIsLocked(format);
            }
        }
    }
    /**
     * thumbnailId, width and height go to native code as given; no range or null check happens in
     * Java.
     */
    public boolean updateThumbnailSize(String thumbnailId, int width, int height, boolean async) {
        if (!async) {
            synchronized (lock) {
                return updateThumbnailSize(thumbnailId, width, height);
            }
        }
        return false;
    }
    public boolean updateThumbnailStatus4Downloading(boolean async) {
        if (!async) {
            synchronized (lock) {
                return updateThumbnailStatus4Downloading();
            }
        }
        return false;
    }
}
