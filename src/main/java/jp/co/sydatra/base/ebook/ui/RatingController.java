/*
 * Throttles a user's book rating, records it locally on a doubled scale through the
 * DataStoreClient, and starts a RegisterRatingTask to send it.
 */
package jp.co.sydatra.base.ebook.ui;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;

public class RatingController {
	/**
	 * Time in milliseconds of the last accepted call; 0 means no call yet.
	 */
	public long lastSubmitTime = 0L;
	public DataStoreClient bookStore;

	public RatingController(final DataStoreClient bookStore, final boolean sideload) {
		this.bookStore = bookStore;
	}

	public void submitRating(final String userKey, final String bookKey, final int selectedRating, final int trialPeriod) {
		if (this.lastSubmitTime == 0L) {
			this.lastSubmitTime = System.currentTimeMillis();
		} else {
			// Drops calls within 5 s of the last accepted one: after a call at 10000 ms, a call at
			// 13000 ms returns here and one at 16000 ms proceeds. The time is updated before the
			// rating check, so a rating below 1 still starts a new window.
			if (this.lastSubmitTime + 5000L > System.currentTimeMillis()) {
				return;
			}
			this.lastSubmitTime = System.currentTimeMillis();
		}
		if (selectedRating < 1) {
			return;
		}
		// A selection of 4 is stored and sent as 8.
		final int rating = selectedRating * 2;
		String tempUserKey = userKey;
		String tempBookKey = bookKey;
		// Keys are looked up from the store only when both are null; a single null key is passed
		// on as null.
		if ((userKey == null) && (bookKey == null)) {
			tempUserKey = this.bookStore.getItemName(trialPeriod, null);
			tempBookKey = this.bookStore.lookupItemId(trialPeriod, null);
		}
		String recordTypeCond = "";
		// A negative trialPeriod skips the local update, but the remote registration still runs.
		if (trialPeriod >= 0) {
			this.bookStore.updateItemText(trialPeriod, rating, recordTypeCond, 0, ResultListener.NO_OP);
		}
		final RegisterRatingTask task = new RegisterRatingTask(this, tempUserKey, tempBookKey, rating);
		task.execute();
	}

	public int getRate2(final int trialPeriod) {
		return this.bookStore.getBook(trialPeriod, false, null).getRate();
	}
}
