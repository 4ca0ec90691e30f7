/*
 * Updates a thumbnail status through the common native interface as a queued task. It forwards two
 * integers and a flag to invokeUpdateThumbnailStatus under NativeMethodBase.lock and then gives
 * the Boolean result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  Integer
 * [三次引数]  Boolean
 * 
 */
public class CommonTwoIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final int intValue;
    public final int secondIntValue;
    public final boolean flag;
    public final ResultListener callback;

    /**
     * Both integers have the int type, so only their position at the call site decides their
     * roles: intValue goes first and secondIntValue second to the native call.
     */
    public CommonTwoIntFlagTask(NativeMethod4Common common, ExecutorType type, final int intValue,
            final int secondIntValue, final boolean flag,final ResultListener callback) {
        super(type);
        this.common = common;
        this.intValue = intValue;
        this.secondIntValue = secondIntValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateThumbnailStatus(common, intValue, secondIntValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
