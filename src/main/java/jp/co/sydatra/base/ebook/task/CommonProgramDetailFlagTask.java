/*
 * Passes the stored ProgramDetail to NativeMethod4Common.invokeUpdateProgram while holding
 * NativeMethodBase.lock and reports the returned Boolean to the listener. CommonProgramDetailTask
 * has the same fields and constructor but calls invokeRegistProgram.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonProgramDetailFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common mCommon;

    public final ProgramDetail mProgramDetail;

    public final ResultListener mCallback;

    public CommonProgramDetailFlagTask(NativeMethod4Common common, ExecutorType type, ProgramDetail programDetail, ResultListener callback) {
        super(type);
        mCommon = common;
        mProgramDetail = programDetail;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // The lock is the static object shared by every task here, so this update cannot
        // interleave with another locked native call.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateProgram(mCommon, mProgramDetail);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
