/*
 * Requests a list condition from PageService as a SequentialTask and reports the resulting
 * NetListCondition to a ContentListListener. doInBackground unpacks the parameter object into
 * category id, page number and sort order, and onPostExecute forwards the result with its own
 * status and message before calling the superclass hook.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetListCondition;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ListConditionTask extends SequentialTask<PageService.ListConditionParams, Void, NetListCondition> {

    public final PageService pageService;
    public final ContentListListener listener;

    public ListConditionTask(PageService pageService, SequentialTask.ExecutorType type, ContentListListener listener) {
        super(type);
        this.pageService = pageService;
        this.listener = listener;
    }

    @Override
    public NetListCondition doInBackground(PageService.ListConditionParams... params) {
        // Only the first parameter object is read; executing with no parameters throws
        // ArrayIndexOutOfBoundsException.
        PageService.ListConditionParams listParams = params[0];
        return pageService.getListCondition(listParams.categoryId, listParams.pageNumber, listParams.sortOrder);
    }

    @Override
    public void onPostExecute(NetListCondition netListCondition) {
        // Status and message are read from the result itself, so this step needs getListCondition
        // to have returned a non-null object.
        listener.onListConditionLoaded(netListCondition,
                netListCondition.getStatus(),
                netListCondition.getMessage(),
                null);
        super.onPostExecute(netListCondition);
    }
}
