/*
 * Requests a menu list from PageService as a SequentialTask and reports the NetMenuList, with its
 * status and message, to ContentListListener.onMenuListLoaded.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetMenuList;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class MenuListTask extends SequentialTask<PageService.MenuParams, Void, NetMenuList> {

    public final PageService pageService;
    public final ContentListListener listener;

    public MenuListTask(PageService pageService, SequentialTask.ExecutorType type, ContentListListener listener) {
        super(type);
        this.pageService = pageService;
        this.listener = listener;
    }

    @Override
    public NetMenuList doInBackground(PageService.MenuParams... menuParams) {
        // Menu type and update time come from the first parameter object only, and any further
        // ones are ignored.
        PageService.MenuParams params = menuParams[0];
        return pageService.getMenuList(params.menuType, params.updateTime);
    }

    @Override
    public void onPostExecute(NetMenuList netMenuList) {
        // The listener is called before the superclass onPostExecute runs, and the result is
        // dereferenced first, so a null result throws NullPointerException here.
        listener.onMenuListLoaded(netMenuList,
                netMenuList.getStatus(),
                netMenuList.getMessage(),
                null);
        super.onPostExecute(netMenuList);
    }
}
