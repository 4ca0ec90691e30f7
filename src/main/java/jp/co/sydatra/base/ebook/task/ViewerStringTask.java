/*
 * Reads a uuid string from the native viewer module under NativeMethodBase.lock and reports it to
 * the listener. Nothing but the module reference is captured.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerStringTask extends SequentialTask<Void, Void, String> {

    public final NativeMethod4Viewer viewer;
    public final ResultListener callback;

    public ViewerStringTask(final NativeMethod4Viewer viewer,
                            final ExecutorType executorType,
                            final ResultListener callback){
        super(executorType);
        this.viewer = viewer;
        this.callback = callback;
    }

    @Override
    public String doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // Holding the shared lock keeps this read from overlapping other tasks' native calls.
            return NativeMethod4Viewer.fetchUuid(viewer);
        }
    }

    @Override
    public void onPostExecute(final String s) {
        // The string goes to the listener as returned, including null, with no check here.
        callback.onResult(s, null);
        super.onPostExecute(s);
    }
}
