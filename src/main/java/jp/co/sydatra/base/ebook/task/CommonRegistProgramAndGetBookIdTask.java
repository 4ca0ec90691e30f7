/*
 * Calls NativeMethod4Common.invokeRegistProgramAndGetBookId with the stored ProgramDetail under
 * NativeMethodBase.lock and hands the returned Integer to the listener. The other program tasks
 * here return Boolean instead.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonRegistProgramAndGetBookIdTask extends SequentialTask<Void, Void, Integer> {

    public final NativeMethod4Common mCommon;

    public final ProgramDetail mProgramDetail;

    public final ResultListener mCallback;

    public CommonRegistProgramAndGetBookIdTask(NativeMethod4Common common, ExecutorType type, ProgramDetail programDetail, ResultListener callback) {
        super(type);
        mCommon = common;
        mProgramDetail = programDetail;
        mCallback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Holding the lock for the whole call means the call and the Integer it returns form one
        // section that no other locked task can enter partway.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeRegistProgramAndGetBookId(mCommon, mProgramDetail);
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
