/*
 * Resolves thumbnail URLs for store books and synced books through native calls; each wrapper
 * turns null ids into empty strings and either returns the URL from the calling thread or, with a
 * listener, queues a task on the Net executor and returns null. No status is recorded, so the URL
 * string is the only synchronous result.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.library.ThumbnailListener;
import jp.co.sydatra.base.ebook.library.ThumbnailPathTask;
import jp.co.sydatra.base.ebook.library.ThumbnailUrlTask;
import jp.co.sydatra.base.ebook.util.SequentialTask;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ThumbnailService {
	/**
	 * Shared by both tasks: the store request fills size and bookId, the sync request fills bookId
	 * and puts the program id in syncId.
	 */
	public class ThumbnailParams {
		public int size;
		public String bookId;
		public String syncId;
	}

    public final native String getSyncThumbnailUrl(String bookId, String programId);
    public final native String getStoreThumbnailUrl(String bookId, int size);
	
    public String getStoreThumbnailUrl(String bookId, int size, ThumbnailListener listener) {
        if (bookId == null) bookId = "";
        if (listener == null) {
            return getStoreThumbnailUrl(bookId, size);
        } else {
			ThumbnailParams params = new ThumbnailParams();
			params.size = size;
			params.bookId = bookId;
            new ThumbnailPathTask(this, SequentialTask.ExecutorType.Net, listener).execute2(params);
            return null;
        }
    }

    public String getSyncThumbnailUrl(String bookId, String programId, ThumbnailListener listener) {
		if (bookId == null) bookId = "";
		if (programId == null) programId = "";
        if (listener == null) {
            return getSyncThumbnailUrl(bookId, programId);
        } else {
			ThumbnailParams params = new ThumbnailParams();
			params.bookId = bookId;
			params.syncId = programId;
            new ThumbnailUrlTask(this, SequentialTask.ExecutorType.Net, listener).execute2(params);
            return null;
        }
    }
	
	/**
	 * Call the natives directly, without the null-to-empty conversion.
	 */
	public static String fetchSyncThumbnailUrl(ThumbnailService self, String bookId, String programId) {
		return self.getSyncThumbnailUrl(bookId, programId);
	}
	
	public static String fetchStoreThumbnailUrl(ThumbnailService self, String bookId, int size) {
		return self.getStoreThumbnailUrl(bookId, size);
	}
}
