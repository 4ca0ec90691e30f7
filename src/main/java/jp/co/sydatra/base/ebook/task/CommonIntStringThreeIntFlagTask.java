/*
 * Updates a thumbnail record through the common native interface as a queued task. The constructor
 * captures an integer, a string, three more integers, a flag and the listener. doInBackground
 * forwards everything but the listener, in declaration order, to invokeUpdateThumbnail under
 * NativeMethodBase.lock, and onPostExecute then reports the Boolean result.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  String
 * [三次引数]  Integer
 * [四次引数]  Integer
 * [五次引数]  Integer
 * [六次引数]  Boolean
 * [戻り値]   Result
 * 
 */
public class CommonIntStringThreeIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final int intValue;
    public final String stringValue;
    public final int secondIntValue;
    public final int thirdIntValue;
    public final int fourthIntValue;
    public final boolean flag;
    public final ResultListener callback;

    /**
     * The three trailing integers are passed by position only, so swapping secondIntValue,
     * thirdIntValue or fourthIntValue at a call site still compiles but sends each value to a
     * different native parameter.
     */
    public CommonIntStringThreeIntFlagTask(NativeMethod4Common common, ExecutorType type, final int intValue,
            final String stringValue, final int secondIntValue , final int thirdIntValue, final int fourthIntValue,
            final boolean flag,final ResultListener callback) {
        super(type);
        this.common = common;
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.secondIntValue = secondIntValue;
        this.thirdIntValue = thirdIntValue;
        this.fourthIntValue = fourthIntValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateThumbnail(common, intValue, stringValue, secondIntValue, thirdIntValue, fourthIntValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
