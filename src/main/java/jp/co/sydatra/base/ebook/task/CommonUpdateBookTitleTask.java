/*
 * Updates a book title through NativeMethod4Common, holding NativeMethodBase.lock for the native
 * call so it is serialized with every other task in this package. The constructor captures the
 * four values, doInBackground returns the Boolean from the call, and onPostExecute gives it to the
 * listener before the superclass step.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Runs invokeUpdateBookTitle with one int, two Strings and a flag, and hands the Boolean result to the
 * listener.
 */
public class CommonUpdateBookTitleTask extends SequentialTask<Void, Void, Boolean>{

    public final ResultListener callback;

    public final NativeMethod4Common common;

    /**
     * Passed to invokeUpdateBookTitle in declaration order, paramOne through paramFour, after
     * common.
     */
    public final int paramOne;
    public final String paramTwo;
    public final String paramThree;
    public final boolean paramFour;

    public CommonUpdateBookTitleTask(NativeMethod4Common common, ExecutorType type, int p1, String p2, String p3, boolean p4, ResultListener callback) {

        super(type);

        this.common = common;
        this.paramOne = p1;
        this.paramTwo = p2;
        this.paramThree = p3;
        this.paramFour = p4;
        this.callback = callback;

    }

    @Override
    public Boolean doInBackground(Void... voids) {

        Boolean result;
        // This lock is the same object every task in this package synchronizes on.
        synchronized ( NativeMethodBase.lock ){
            result = NativeMethod4Common.invokeUpdateBookTitle(this.common, this.paramOne, this.paramTwo, this.paramThree, this.paramFour);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result){
        // A null callback throws NullPointerException; the second onResult argument is null.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }
}
