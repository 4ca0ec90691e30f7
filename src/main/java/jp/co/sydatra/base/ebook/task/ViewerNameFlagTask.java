/*
 * Asks the viewer handle, through callIsFileExist, whether a named file exists, passing the
 * boolean flag along, and reports the answer to the callback. name is forwarded as given,
 * including null. The call runs inside NativeMethodBase.lock, and onPostExecute forwards the
 * result with a null second argument before the superclass hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Calls callIsFileExist with the given name and flag in the background and reports the Boolean result.
 */
public class ViewerNameFlagTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Viewer viewer;
    public final String              name;
    public final boolean             flag;
    public final ResultListener      callback;

    public ViewerNameFlagTask(NativeMethod4Viewer viewer, ExecutorType executorType, String name, boolean flag, ResultListener callback)
    {
        super(executorType);
        this.viewer = viewer;
        this.name = name;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            // The shared lock keeps this check from overlapping any other native call guarded by
            // it.
            return NativeMethod4Viewer.callIsFileExist(viewer, name, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The callback must be non-null and runs before super.onPostExecute.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
