/*
 * Cancels a preorder through a native call, after turning the numeric item ID into a string
 * through NativeMethod4Common. Without a listener, the native boolean is returned directly.
 * Otherwise a task on the Net executor does the cancellation, and true is returned at once.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.netcallback.PreorderCancelTask;
import jp.co.sydatra.base.ebook.netcallback.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class PurchaseService {	
	
	public native boolean cancelPreorder(String itemId, String cancelReason);
	
	/**
	 * 予約注文をキャンセルします。
	 * @param itemId 本を表す識別子
	 * @return 処理結果
	 */
	public boolean cancelPreorder(int itemId, ResultListener listener) {
		
		String productCode = NativeMethod4Common.instance.getItemId(itemId, null);
		
		// The blocking path always sends an empty cancel reason. This class keeps no status or
		// message fields.
		if (listener == null) return cancelPreorder(productCode, "");
		
		new PreorderCancelTask(this, SequentialTask.ExecutorType.Net, productCode, listener)
			.execute2(new Void[0]);
		
		return true;
	}
}
