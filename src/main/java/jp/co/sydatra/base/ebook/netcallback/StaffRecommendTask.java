/*
 * Requests a staff-recommendation page from PageService as a SequentialTask and reports the
 * NetPageProgram to ContentListListener.onStaffRecommendLoaded. It reuses PickupParams, taking
 * list id, page number and filter from the first parameter exactly as PickupListTask does.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class StaffRecommendTask extends SequentialTask<PageService.PickupParams, Void, NetPageProgram> {

    public final PageService pageService;
    public final ContentListListener listener;

    public StaffRecommendTask(PageService pageService, SequentialTask.ExecutorType type, ContentListListener listener) {
        super(type);
        this.pageService = pageService;
        this.listener = listener;
    }

    @Override
    public NetPageProgram doInBackground(PageService.PickupParams... params) {
        // Further parameter objects are ignored; executing with none throws
        // ArrayIndexOutOfBoundsException.
        PageService.PickupParams pickupParams = params[0];
        return pageService.getStaffRecommend(pickupParams.listId,
                pickupParams.pageNumber,
                pickupParams.filter);
    }

    @Override
    public void onPostExecute(NetPageProgram netPageProgram) {
        // The result is dereferenced for status and message before the listener is called, so a
        // null result throws NullPointerException here.
        listener.onStaffRecommendLoaded(netPageProgram,
                netPageProgram.getStatus(),
                netPageProgram.getMessage(),
                null);
        super.onPostExecute(netPageProgram);
    }
}
