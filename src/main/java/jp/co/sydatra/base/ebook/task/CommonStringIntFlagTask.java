/*
 * Updates a download status through the common native interface as a queued task. A string, an
 * integer and a flag are stored at construction and passed in that order to
 * invokeUpdateDownloadStatus while NativeMethodBase.lock is held.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  String
 * [二次引数]  Integer
 * [三次引数]  Boolean
 * [戻り値]   Result
 * 
 */
public class CommonStringIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final String stringValue;
    public final int intValue;
    public final boolean flag;
    public final ResultListener callback;

    public CommonStringIntFlagTask(NativeMethod4Common common, ExecutorType type, final String stringValue,
            final int intValue, final boolean flag,final ResultListener callback) {
        super(type);
        this.common = common;
        this.stringValue = stringValue;
        this.intValue = intValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateDownloadStatus(common, stringValue, intValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The Boolean from the native call goes to the listener with null as the second argument,
        // and the base post-execute step runs only after the listener returns.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
