/*
 * Updates a book attribute with a boolean flag through the native common-information layer, off
 * the calling thread, and then reports the outcome. doInBackground makes the single native call
 * while holding the shared NativeMethodBase lock. onPostExecute forwards the Boolean it receives
 * to the callback before running the superclass hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonAttributeFlagTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Common common;
    public final BookAttribute       attribute;
    public final boolean             flag;
    public final ResultListener      callback;

    public CommonAttributeFlagTask(NativeMethod4Common common, ExecutorType executorType, BookAttribute attribute, boolean flag,
            ResultListener callback)
    {
        super(executorType);
        this.common = common;
        this.attribute = attribute;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        // Every native-call task here locks on this same object, so this update never overlaps
        // another call guarded by it.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateAttribute(common, attribute, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The second argument is always null. The callback must be non-null, and it runs before
        // super.onPostExecute.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
