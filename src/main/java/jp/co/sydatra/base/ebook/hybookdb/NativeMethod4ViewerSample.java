/*
 * Exposes the native viewer-sample database operations in two forms: the native method itself and
 * a Java overload that takes a ResultListener. With a null listener, the overload calls the native
 * method on the calling thread while holding NativeMethodBase.lock. NativeMethodBase uses that
 * same monitor, so these synchronous calls never overlap with its synchronous calls. With a
 * listener, the overload queues a task on the DB executor and returns a placeholder at once. The
 * static call* methods forward to whichever instance is passed in.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.task.ViewerSampleThreeStringIntTask;
import jp.co.sydatra.base.ebook.task.ViewerSampleTwoStringIntTask;
import jp.co.sydatra.base.ebook.task.ViewerSampleIndexTask;
import jp.co.sydatra.base.ebook.task.ViewerSampleObjectTask;
import jp.co.sydatra.base.ebook.task.SampleDeleteDataTask;
import jp.co.sydatra.base.ebook.task.SampleDeleteDustDataTask;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NativeMethod4ViewerSample {

    /**
     * Shared instance. The native methods are instance methods, so callers need an object, and the
     * static call* helpers take it as an explicit argument.
     */
    public static final NativeMethod4ViewerSample instance = new NativeMethod4ViewerSample();

    /**
     * Static entry point that takes the target instance as a parameter and returns the native
     * registration result unchanged. The sibling call* methods follow the same pattern for the
     * other native operations, and none of them takes the lock.
     */
    public static int callRegistBookDataSample(NativeMethod4ViewerSample sample, String bookfile, String bookpath, String author) {
        return sample.registBookDataSample(bookfile, bookpath, author);
    }
    public static Object callGetAnnotationDataSample(NativeMethod4ViewerSample sample, int nBookID) {
        return sample.getAnnotationDataSample(nBookID);
    }
    public static boolean callDeleteSampleData(NativeMethod4ViewerSample sample, int nBookID) {
        return sample.deleteSampleData(nBookID);
    }
    public static int callExistBookData(NativeMethod4ViewerSample sample, String book, String path) {
        return sample.existBookData(book, path);
    }
    public static Object callGetReadingDataSample(NativeMethod4ViewerSample sample, int nBookID) {
        return sample.getReadingDataSample(nBookID);
    }
    public static boolean callDeleteDustData(NativeMethod4ViewerSample sample) {
        return sample.deleteDustData();
    }

    /** デッドデータ削除 */
    public final native boolean deleteDustData();
    /** サンプルレコードを削除 */
    public final native boolean deleteSampleData(int book_id);
    /** 書籍データ有無チェック */
    public final native int existBookData(String filename, String format);
    /** アノテーション取得 */
    public final native Object getAnnotationDataSample(int book_id);
    /** 読書情報取得 */
    public final native Object getReadingDataSample(int book_id);
    /** 書籍登録 */
    public final native int registBookDataSample(String bookfile, String bookpath, String author);
    /** 障害コード取得 */
    public native int ErrCode();

    /**
     * With a null callback, this runs the native deletion on the calling thread under the shared
     * lock and returns its result. With a non-null callback, it queues a SampleDeleteDustDataTask
     * on the DB executor and returns false immediately. So false here does not mean failure; the
     * real result arrives through the callback.
     */
    public boolean deleteDustData(ResultListener<Boolean> callback) {
        if (callback == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteDustData();
            }
        }
        (new SampleDeleteDustDataTask(this, SequentialTask.ExecutorType.DB, callback)).execute2();
        return false;
    }
    /**
     * Same split as deleteDustData: nBookID is passed unchanged to either the native call or the
     * SampleDeleteDataTask. The false returned on the async path is only a placeholder.
     */
    public boolean deleteSampleData(int nBookID, ResultListener<Boolean> callback) {
        if (callback == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteSampleData(nBookID);
            }
        }
        (new SampleDeleteDataTask(this, SequentialTask.ExecutorType.DB, nBookID, callback)).execute2();
        return false;
    }
    /**
     * On the async path this returns -1 right away. For example, existBookData(book, path,
     * listener) returns -1, and the task later delivers the real Integer to listener.
     */
    public int existBookData(String book, String path, ResultListener<Integer> callback) {
        if (callback == null) {
            synchronized (NativeMethodBase.lock) {
                return existBookData(book, path);
            }
        }
        (new ViewerSampleTwoStringIntTask(this, SequentialTask.ExecutorType.DB, book, path, callback)).execute2();
        return -1;
    }
    /**
     * Returns null when the work is queued, so a null result is only meaningful when callback was
     * null.
     */
    public Object getAnnotationDataSample(int nBookID, ResultListener<Object> callback) {
        if (callback == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationDataSample(nBookID);
            }
        }
        (new ViewerSampleObjectTask(this, SequentialTask.ExecutorType.DB, nBookID, callback)).execute2();
        return null;
    }
    /**
     * The async path uses ViewerSampleIndexTask and returns null. The reading data reaches the
     * caller only through the callback.
     */
    public Object getReadingDataSample(int nBookID, ResultListener<Object> callback) {
        if (callback == null) {
            synchronized (NativeMethodBase.lock) {
                return getReadingDataSample(nBookID);
            }
        }
        (new ViewerSampleIndexTask(this, SequentialTask.ExecutorType.DB, nBookID, callback)).execute2();
        return null;
    }
    /**
     * The async path passes all three strings unchanged to the task and returns -1 without
     * waiting.
     */
    public int registBookDataSample(String bookfile, String bookpath,
            String author, ResultListener<Integer> callback) {
        if (callback == null) {
            synchronized (NativeMethodBase.lock) {
                return registBookDataSample(bookfile, bookpath, author);
            }
        }
        (new ViewerSampleThreeStringIntTask(this, SequentialTask.ExecutorType.DB, bookfile, bookpath, author, callback)).execute2();
        return -1;
    }
}
