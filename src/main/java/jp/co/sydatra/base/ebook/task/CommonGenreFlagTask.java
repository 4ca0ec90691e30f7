/*
 * Sets a boolean flag on a genre through invokeUpdateGenre on a background executor and reports
 * the Boolean outcome. The native call runs inside the NativeMethodBase lock, which serializes it
 * against the other tasks that lock on the same object. onPostExecute then hands the result to the
 * callback ahead of the superclass hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonGenreFlagTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Common common;
    public final Genre               genre;
    public final boolean             flag;
    public final ResultListener      callback;

    public CommonGenreFlagTask(NativeMethod4Common common, ExecutorType executorType, Genre genre, boolean flag,
            ResultListener callback)
    {
        super(executorType);
        this.common = common;
        this.genre = genre;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateGenre(common, genre, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The callback always gets null as its second argument and is called before
        // super.onPostExecute.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
