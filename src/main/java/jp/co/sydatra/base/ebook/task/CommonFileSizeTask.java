/*
 * Runs NativeMethod4Common.invokeGetFileSize for the stored int under NativeMethodBase.lock and
 * passes the Long result to the listener. doInBackground ignores its varargs because every input
 * comes from the constructor.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonFileSizeTask extends SequentialTask<Void, Void, Long> {

    public final NativeMethod4Common mCommon;

    public final int mInt;

    public final ResultListener mCallback;

    public CommonFileSizeTask(NativeMethod4Common common, ExecutorType type, int value, ResultListener callback) {
        super(type);
        mCommon = common;
        mInt = value;
        mCallback = callback;
    }

    @Override
    public Long doInBackground(Void... vvoid) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeGetFileSize(mCommon, mInt);
        }
    }

    @Override
    public void onPostExecute(Long result) {
        // The second onResult argument is always null in this task, so only the result carries
        // information.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
