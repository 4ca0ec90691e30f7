/*
 * Registers a genre against the common-information handle with one native call per task instance.
 * The genre and flag are final and fixed at construction. The native call is serialized with the
 * other tasks through NativeMethodBase.lock, and the Boolean outcome is handed to the callback
 * before the superclass post-execute hook runs.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Calls invokeRegistGenre with the genre and flag in the background and reports the Boolean result to
 * callback.
 */
public class CommonRegistGenreTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Common common;
    public final Genre               genre;
    public final boolean             flag;
    public final ResultListener      callback;

    public CommonRegistGenreTask(NativeMethod4Common common, ExecutorType executorType, Genre genre, boolean flag,
            ResultListener callback)
    {
        // executorType goes unchanged to SequentialTask; this class does not inspect it.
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
            // The genre is passed through as given, with no null check in this class.
            return NativeMethod4Common.invokeRegistGenre(common, genre, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The callback must be non-null; it gets the result and null, ahead of
        // super.onPostExecute.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
