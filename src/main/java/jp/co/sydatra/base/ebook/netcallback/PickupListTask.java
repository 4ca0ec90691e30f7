/*
 * Requests one page of a pickup list from PageService as a SequentialTask and reports the
 * NetPageProgram to ContentListListener.onPickupListLoaded. List id, page number and filter come
 * from the first PickupParams. StaffRecommendTask takes the same parameter type but calls
 * getStaffRecommend instead.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class PickupListTask extends SequentialTask<PageService.PickupParams, Void, NetPageProgram> {

    public final PageService pageService;
    public final ContentListListener listener;

    public PickupListTask(PageService pageService, SequentialTask.ExecutorType type, ContentListListener listener) {
        super(type);
        this.pageService = pageService;
        this.listener = listener;
    }

    @Override
    public NetPageProgram doInBackground(PageService.PickupParams... params) {
        // Any parameter objects after the first are ignored.
        PageService.PickupParams pickupParams = params[0];
        return pageService.getPickupList(pickupParams.listId,
                pickupParams.pageNumber,
                pickupParams.filter);
    }

    @Override
    public void onPostExecute(NetPageProgram netPageProgram) {
        // The result is dereferenced for status and message before the listener is reached, so a
        // null result throws NullPointerException here.
        listener.onPickupListLoaded(netPageProgram,
                netPageProgram.getStatus(),
                netPageProgram.getMessage(),
                null);
        super.onPostExecute(netPageProgram);
    }
}
