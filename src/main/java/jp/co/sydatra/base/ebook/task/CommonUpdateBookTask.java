/*
 * Calls NativeMethod4Common.invokeUpdateBook with the stored BookMeta and flag while holding
 * NativeMethodBase.lock, then passes the resulting Boolean to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonUpdateBookTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common mCommon;

    public final BookMeta mBookMeta;

    /**
     * The boolean is forwarded untouched as the third argument of invokeUpdateBook, and this class
     * does not interpret it.
     */
    public final boolean mBoolean;

    public final ResultListener mCallback;

    public CommonUpdateBookTask(NativeMethod4Common common, ExecutorType type, BookMeta bookmeta, boolean flag, ResultListener callback) {
        super(type);
        mCommon = common;
        mBookMeta = bookmeta;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateBook(mCommon, mBookMeta, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener is notified first, then the base class handling runs.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
