/*
 * Updates a thumbnail path through the common native interface as a queued task. The constructor
 * captures an integer, a string, a second integer and a flag. doInBackground forwards them in that
 * order to invokeUpdateThumbnailPath while holding NativeMethodBase.lock, and onPostExecute passes
 * the Boolean result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  String
 * [三次引数]  Integer
 * [四次引数]  Boolean
 * [戻り値]   Result
 * 
 */
public class CommonIntStringIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final int intValue;
    public final String stringValue;
    public final int secondIntValue;
    public final boolean flag;
    public final ResultListener callback;

    public CommonIntStringIntFlagTask(NativeMethod4Common common, ExecutorType type, final int intValue,
            final String stringValue, final int secondIntValue , final boolean flag,final ResultListener callback) {
        super(type);
        this.common = common;
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.secondIntValue = secondIntValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Synchronizing on the shared lock keeps this native call from running at the same time as
        // any other block locked on that same object.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateThumbnailPath(common, intValue, stringValue, secondIntValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
