/*
 * Deletes a thumbnail through NativeMethod4Common.invokeDeleteThumbnail for one int and reports
 * the Boolean result to a ResultListener. The call is synchronized on NativeMethodBase.lock,
 * shared by every task in this package.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Common に関連する非同期実行用タスククラス (Boolean 1引数) ※インデクスが必要
 */
public class CommonDeleteThumbnailTask extends SequentialTask<Void, Void, Boolean>{

    public final ResultListener callback;

    public final NativeMethod4Common common;

    /**
     * The only value passed to invokeDeleteThumbnail besides common.
     */
    public final int paramOne;

    public CommonDeleteThumbnailTask(NativeMethod4Common common, ExecutorType type, int p1, ResultListener callback) {

        super(type);

        this.common = common;
        this.paramOne = p1;
        this.callback = callback;

    }

    @Override
    public Boolean doInBackground(Void... recipes){

        Boolean result;
        synchronized (NativeMethodBase.lock) {
            // Holding the shared lock keeps this native call from overlapping any other task's.
            result = NativeMethod4Common.invokeDeleteThumbnail(this.common, this.paramOne);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result){
        // callback must be non-null; its second argument is null.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
