/*
 * Wraps one static call on NativeMethod4Common in a SequentialTask. The constructor stores every
 * input in final fields, doInBackground makes the call while holding NativeMethodBase.lock, and
 * onPostExecute hands the result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Registers mBookMeta through invokeRegistBook and reports the Boolean outcome.
 * CommonUpdateBookTask has the same shape but calls invokeUpdateBook.
 */
public class CommonBookMetaTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common mCommon;

    public final BookMeta mBookMeta;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public CommonBookMetaTask(NativeMethod4Common common, ExecutorType type, BookMeta bookmeta, boolean flag, ResultListener callback) {
        super(type);
        mCommon = common;
        mBookMeta = bookmeta;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Every task in this package synchronizes on this same static lock object, so this call
        // never overlaps another task's locked native call.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeRegistBook(mCommon, mBookMeta, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener gets the result, with null as the second argument, before the base class's
        // own post-execute handling runs.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
