/*
 * Store page listings (list conditions, menu layout, pickup lists and staff recommendations)
 * fetched through native calls. Without a listener, each wrapper runs the native call on the
 * calling thread, records its status and message in the shared fields and returns the result
 * object. With a listener, it packs the arguments into one of three small parameter classes,
 * starts a task on the Net executor with this instance and returns null. None of these wrappers
 * replaces null strings, so null reaches the native call or task as given.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.MenuList;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.netcallback.ContentListListener;
import jp.co.sydatra.base.ebook.netcallback.ListConditionTask;
import jp.co.sydatra.base.ebook.netcallback.MenuListTask;
import jp.co.sydatra.base.ebook.netcallback.PickupListTask;
import jp.co.sydatra.base.ebook.netcallback.StaffRecommendTask;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.net.meta.NetListCondition;
import jp.co.sydatra.base.ebook.net.meta.NetMenuList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class PageService {
	
	/**
	 * Set only by the blocking paths; each blocking call overwrites the previous values.
	 */
	public int statusCode;
	public String message;
	
	public native NetListCondition getListCondition(int productCode, int menuType, String groupCode);

	public native NetMenuList getMenuList(int productCode, long updateDate);
	
	public native NetPageProgram getPickupList(String productCode, int count, String filter);
	
	public native NetPageProgram getStaffRecommend(String listId, int count, String filter);
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
		
	public int getStatusCode() {
		return statusCode;
	}
	
	/**
	 * Carries getListCondition's three arguments for the task. The native method names the same
	 * positions productCode, menuType and groupCode, so the values match by position, not by name.
	 */
	public class ListConditionParams {
		public int categoryId;
		public int pageNumber;
		public String sortOrder;
	}
	
	/**
	 * Shared by the pickup and staff-recommendation requests. pageNumber holds the wrapper's count
	 * argument, and listId its productCode.
	 */
	public class PickupParams {
		public String listId;
		public int pageNumber;
		public String filter;
	}
	
	/**
	 * menuType holds getMenuList's productCode, and updateTime its updateDate.
	 */
	public class MenuParams {
		public int menuType;
		public long updateTime;
	}
	
	/**
	 * リストの順序条件を受領します
	 * @param categoryId カテゴリID
	 * @param pageNumber ページ番号
	 * @param sortOrder ソート順
	 * @return 順序条件についてのリスト
	 */
	public NetListCondition getListCondition(int categoryId, int pageNumber, String sortOrder, ContentListListener listener) {
		
		// sortOrder is passed as given, null included.
		if (listener == null) {
			NetListCondition result =  getListCondition(categoryId, pageNumber, sortOrder);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		ListConditionParams params = new ListConditionParams();
		params.categoryId = categoryId;
		params.pageNumber = pageNumber;
		params.sortOrder = sortOrder;
		
		new ListConditionTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new ListConditionParams[]{params});
		
		return null;
	}
	
	/**
	 * メニュー構成の情報を受領します
	 * @param productCode プロダクトコード
	 * @param updateDate 更新日時
	 * @return メニュー構成についての情報を返します。
	 */
	public MenuList getMenuList(int productCode, long updateDate, ContentListListener listener) {
		
		if (listener == null) {
			NetMenuList result =  getMenuList(productCode, updateDate);
			statusCode = result.getStatus();
			message = result.getMessage();
			// The NetMenuList is returned directly, so it must be assignable to MenuList.
			return result;			
		}
		
		MenuParams params = new MenuParams();
		params.menuType = productCode;
		params.updateTime = updateDate;
		
		new MenuListTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new MenuParams[]{params});
		
		return null;
	}
	
	/**
	 * ピックアップの書籍の一覧を受領します
	 * @param productCode プロダクトコード
	 * @param count 件数
	 * @param filter フィルタ
	 * @return 書籍の一覧
	 */
	public NetPageProgram getPickupList(String productCode, int count, String filter, ContentListListener listener) {
		
		if (listener == null) {
			NetPageProgram result =  getPickupList(productCode, count, filter);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		PickupParams params = new PickupParams();
		params.listId = productCode;
		// The count argument is stored in pageNumber, and the task receives it under that name.
		params.pageNumber = count;
		params.filter = filter;
		
		new PickupListTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new PickupParams[]{params});
		
		return null;
	}
	
	/**
	 * スタッフのおすすめ書籍の一覧を受領します
	 * @param productCode リストID
	 * @param count 件数
	 * @param filter フィルタ
	 * @return 書籍の一覧
	 */
	public PageProgram getStaffRecommend(String productCode, int count, String filter, ContentListListener listener) {
		
		if (listener == null) {
			NetPageProgram result =  getStaffRecommend(productCode, count, filter);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result;			
		}
		
		// Reuses PickupParams; only the task type separates this request from getPickupList.
		PickupParams params = new PickupParams();
		params.listId = productCode;
		params.pageNumber = count;
		params.filter = filter;
		
		new StaffRecommendTask(this, SequentialTask.ExecutorType.Net, listener)
			.execute2(new PickupParams[]{params});
		
		return null;
	}
}
