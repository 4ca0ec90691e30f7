/*
 * Updates a last date-time value through the viewer native interface as a queued task. An integer,
 * a long and a flag are stored at construction and passed to callUpdateLastDateTime while
 * NativeMethodBase.lock is held, and then the Boolean result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  Long
 * [三次引数]  Boolean
 * [戻り値] Boolean
 * 
 */
public class ViewerIntLongFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Viewer viewer;
    public final int intValue;
    public final long longValue;
    public final boolean flag;
    public final ResultListener callback;

    public ViewerIntLongFlagTask(NativeMethod4Viewer viewer, ExecutorType type, final int intValue,
            final long longValue, final boolean flag,final ResultListener callback) {
        super(type);
        this.viewer = viewer;
        this.intValue = intValue;
        this.longValue = longValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The viewer calls take the same lock as the common and library ones, so they are
            // serialized with those as well.
            return NativeMethod4Viewer.callUpdateLastDateTime(viewer, intValue, longValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
