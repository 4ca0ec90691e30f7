/*
 * Registers a BookAttribute through NativeMethod4Common.invokeRegistAttribute and reports the
 * Boolean outcome to a ResultListener. The constructor captures every input; doInBackground makes
 * the native call while holding the shared NativeMethodBase.lock; onPostExecute hands the returned
 * value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Common に関連する非同期実行用タスククラス (Boolean 2引数)
 */
public class CommonAttributeTask extends SequentialTask<Void, Void, Boolean>{

    public final ResultListener callback;

    public final NativeMethod4Common common;

    public final BookAttribute attribute;
    /**
     * Passed unchanged as the third argument to invokeRegistAttribute, after common and attribute.
     */
    public final boolean flag;

    public CommonAttributeTask(NativeMethod4Common common, ExecutorType type, BookAttribute p1, boolean p2, ResultListener callback) {

        super(type);

        this.common = common;
        this.attribute = p1;
        this.flag = p2;
        this.callback = callback;

    }

    @Override
    public Boolean doInBackground(Void... Vs){

        Boolean result;
        // Locking NativeMethodBase.lock keeps this native call from overlapping the call of any
        // other task in this package, since every one of them synchronizes on that same object.
        synchronized (NativeMethodBase.lock) {
            result = NativeMethod4Common.invokeRegistAttribute(this.common, this.attribute, this.flag);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result){
        // callback must be non-null or this throws NullPointerException; the second onResult
        // argument is null here, and the listener runs before the superclass's post-execute step.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
