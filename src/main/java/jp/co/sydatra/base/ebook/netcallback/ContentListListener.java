/*
 * Callback contract for the page-list tasks in this package. Each method receives one loaded
 * result object, the status code and message read from that object, and an EventObject.
 */
package jp.co.sydatra.base.ebook.netcallback;

import java.util.EventListener;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ListCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.MenuList;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;

/**
 * ListConditionTask, MenuListTask, PickupListTask and StaffRecommendTask each pass null for the
 * EventObject argument.
 */
public interface ContentListListener extends EventListener {
    public void onListConditionLoaded(ListCondition listCondition, int status, String message, EventObject e);

    public void onMenuListLoaded(MenuList menuList, int status, String message, EventObject e);

    public void onStaffRecommendLoaded(PageProgram pageProgram, int status, String message, EventObject e);

    public void onPickupListLoaded(PageProgram pageProgram, int status, String message, EventObject e);
}
