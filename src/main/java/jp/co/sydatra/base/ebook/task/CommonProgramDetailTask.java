/*
 * Passes the stored ProgramDetail to NativeMethod4Common.invokeRegistProgram under
 * NativeMethodBase.lock and forwards the Boolean to the listener. Apart from that call it matches
 * CommonProgramDetailFlagTask.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonProgramDetailTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common mCommon;

    public final ProgramDetail mProgramDetail;

    public final ResultListener mCallback;

    /**
     * The executor type goes straight to the superclass. The other arguments are kept unchanged in
     * public final fields that doInBackground reads later.
     */
    public CommonProgramDetailTask(NativeMethod4Common common, ExecutorType type, ProgramDetail programDetail, ResultListener callback) {
        super(type);
        mCommon = common;
        mProgramDetail = programDetail;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeRegistProgram(mCommon, mProgramDetail);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
