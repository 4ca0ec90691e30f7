/*
 * Fetches book detail data from the native viewer module for an index and a flag, casts it to
 * DisplayBookDetailData, and passes it to the listener. The fetch and the cast both happen inside
 * the block synchronized on NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerBookDetailTask extends SequentialTask<Void, Void, DisplayBookDetailData> {

    public final NativeMethod4Viewer viewer;
    public final int index;
    public final boolean flag;
    public final ResultListener callback;

    public ViewerBookDetailTask(final NativeMethod4Viewer viewer,
                                final ExecutorType executorType,
                                final int index,
                                final boolean flag,
                                final ResultListener callback){
        super(executorType);
        this.viewer = viewer;
        this.index = index;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public DisplayBookDetailData doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // If the native fetch returns another type, ClassCastException is thrown here and the
            // lock is released as it propagates. A null return passes the cast and reaches the
            // listener as null.
            return (DisplayBookDetailData) NativeMethod4Viewer.fetchDisplayBookDetailData(viewer, index, flag);
        }
    }

    @Override
    public void onPostExecute(final DisplayBookDetailData params) {
        // The listener receives the typed detail object and null as its second argument.
        callback.onResult(params, null);
        super.onPostExecute(params);
    }
}
