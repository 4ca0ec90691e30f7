/*
 * Clears a thumbnail path through NativeMethod4Common.invokeClearThumbnailPath, passing an int and
 * a boolean, and reports the Boolean result to a ResultListener. The native call runs inside a
 * block synchronized on NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Common に関連する非同期実行用タスククラス (Boolean 2引数) ※インデクスが必要
 */
public class CommonClearThumbnailPathTask extends SequentialTask<Void, Void, Boolean>{

    public final ResultListener callback;

    public final NativeMethod4Common common;

    /**
     * These two values go to invokeClearThumbnailPath in declaration order, right after common.
     */
    public final int paramOne;
    public final boolean paramTwo;

    public CommonClearThumbnailPathTask(NativeMethod4Common common, ExecutorType type, int p1, boolean p2, ResultListener callback) {

        super(type);

        this.common = common;
        this.paramOne = p1;
        this.paramTwo = p2;
        this.callback = callback;

    }

    @Override
    public Boolean doInBackground(Void... recipes){

        Boolean result;
        synchronized (NativeMethodBase.lock) {
            // Runs under the shared lock, so it cannot overlap another task's native call.
            result = NativeMethod4Common.invokeClearThumbnailPath(this.common, this.paramOne, this.paramTwo);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result){
        // The listener receives the result and null; callback must not be null.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
