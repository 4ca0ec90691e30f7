/*
 * Sync broadcast receiver that runs the base handling first, then starts a ReservationMessageTask
 * when the intent meets all the conditions below.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;

public class ReservationReceiver extends SyncBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		int[] bookIds = intent.getIntArrayExtra("bookIds");
		int result = intent.getIntExtra("result", 0);
		boolean reservation = intent.getBooleanExtra("reservation", false);
		// Requires a non-empty bookIds array, bit 0x400000 set in result, and reservation true.
		// Missing extras default to null, 0 and false, so they stop here.
		if (bookIds == null || (result & 0x400000) <= 0
				|| bookIds.length <= 0 || reservation == false) {
			return;
		}
		// 予約本の配信メッセージを作成
		ReservationMessageTask bookInfoTask = new ReservationMessageTask(this, context,
				bookIds);
		bookInfoTask.execute();
	}

	public static final class ReservationEvent {
		public final String message;

		public ReservationEvent(String msg) {
			super();
			this.message = msg;
		}
	}

}
