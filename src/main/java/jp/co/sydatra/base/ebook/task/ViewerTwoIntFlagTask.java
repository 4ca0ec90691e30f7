/*
 * Updates the last turning record through the viewer native interface as a queued task. It
 * forwards two integers and a flag to callUpdateLastTurning under NativeMethodBase.lock and gives
 * the Boolean result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  Int
 * [三次引数]  Boolean
 * [戻り値] Boolean
 * 
 */
public class ViewerTwoIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Viewer viewer;
    public final int intValue;
    public final int secondIntValue;
    public final boolean flag;
    public final ResultListener callback;

    public ViewerTwoIntFlagTask(NativeMethod4Viewer viewer, ExecutorType type, final int intValue,
            final int secondIntValue , final boolean flag,final ResultListener callback) {
        super(type);
        this.viewer = viewer;
        this.intValue = intValue;
        this.secondIntValue = secondIntValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callUpdateLastTurning(viewer, intValue, secondIntValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener receives null as its second argument and is called before the base class's
        // own post-execute handling, so it cannot rely on that handling having run.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
