/*
 * Wraps native calls for the synced book list and for download and reading limit checks. Each
 * wrapper either calls the native method on the calling thread, copies status and message into the
 * service and converts or filters the result, or, with a listener, packs the arguments and queues
 * a task on the Net executor, returning null. For book lists, the synchronous path drops paired
 * entries (program id equal to sync id) unless PreinstallLoader knows the program, keeping other
 * entries in order. The static helpers expose the unconverted native results.
 */
package jp.co.sydatra.base.ebook.net.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.library.SyncBookTask;
import jp.co.sydatra.base.ebook.library.SyncLimitCheckTask;
import jp.co.sydatra.base.ebook.library.SyncLimitRefreshTask;
import jp.co.sydatra.base.ebook.library.SyncListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.PreinstallLoader;
import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncService {
    /**
     * Plain copy of a native limit result; it is an inner class, so only code holding a service
     * instance can create it.
     */
    public class LimitInfo {
        public boolean over;
        public long limit;
        public long notify;

        public boolean isOver() {
            return over;
        }

        public long getLimit() {
            return limit;
        }

        public long getNotify() {
            return notify;
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        public void setLimit(long limit) {
            this.limit = limit;
        }

        public void setNotify(long notify) {
            this.notify = notify;
        }
    }
	
	/**
	 * Carries getSyncBookList arguments to SyncBookTask; sortKey may be null since it is not
	 * normalized.
	 */
	public class SyncBookParams {
		public int syncType;
		public boolean includeHidden;
		public int page;
		public int pageSize;
		public boolean reverse;
		public String sortKey;
		public boolean includeAll;
	}

    /**
     * Written only by the synchronous branches.
     */
    public int statusCode;
    public String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
	
	public final native NetSyncBookInformation getSyncBookList(int syncType, boolean includeHidden, int page, int pageSize, boolean reverse, String sortKey, boolean includeAll);
	
	/**
	 * Builds a new list, leaving the input untouched, and keeps input order. For example, entries
	 * (id A, sync B) and (id C, sync C) give just the A entry unless the loader contains C, in
	 * which case both stay. A new PreinstallLoader is built on every call.
	 */
	public final List<ProgramDetail> filterPrograms(List<ProgramDetail> programs) {
		PreinstallLoader loaders = new PreinstallLoader(null);
		List<ProgramDetail> filteredList = new ArrayList<ProgramDetail>();
		for(ProgramDetail program:programs) {
			//ペア以外はそのまま入れる
			if(!program.getProgramId().equals(program.getSyncId())) {
				filteredList.add(program);
			} else {
				if(loaders.containsProgram(program.getProgramId())) {
					filteredList.add(program);
				}
			}
		}
		return filteredList;
	}
	
    public SyncBookInformation getSyncBookList(int syncType, boolean includeHidden, int page, int pageSize, boolean reverse, String sortKey, boolean includeAll, SyncListener listener) {
        if (listener == null) {
            NetSyncBookInformation result = getSyncBookList(syncType, includeHidden, page, pageSize, reverse, sortKey, includeAll);
            statusCode = result.getStatus();
            message = result.getMessage();
            // A null or empty program array is returned as it came.
            if(result.getProgramArray() != null && result.getProgramArray().length > 0) {
                // Arrays.asList is a view over the result's own array, so filtering must copy into
                // its new list before the fill below nulls those slots; reversing the two steps
                // would hand null entries to filterPrograms.
                List<ProgramDetail> list = filterPrograms(Arrays.asList(result.getProgramArray()));
				Arrays.fill(result.getProgramArray(), null);
                // For example, three entries where one is a pair missing from the loader leave a
                // two-element array here.
                result.setProgramArray(list.toArray(new ProgramDetail[list.size()]));
            }
            return result;
        } else {
			SyncBookParams params = new SyncBookParams();
			params.syncType = syncType;
			params.includeHidden = includeHidden;
			params.page = page;
			params.pageSize = pageSize;
			params.reverse = reverse;
			params.sortKey = sortKey;
			params.includeAll = includeAll;
            new SyncBookTask(this, SequentialTask.ExecutorType.Net, listener).execute2(params);
            return null;
        }
    }

    /**
     * The listener-free branch copies over, limit and notify into a new LimitInfo; the listener
     * branch queues SyncLimitRefreshTask instead, and a null program id becomes an empty string in
     * both.
     */
    public LimitInfo isDownloadLimitOver(String programId, SyncListener listener) {
		if (programId == null) programId = "";
        if (listener == null) {
            NetLimitResult result = isDownloadLimitOver(programId);
            statusCode = result.getStatus();
            message = result.getMessage();
            LimitInfo info = new LimitInfo();
            info.setOver(result.isOver());
            info.setLimit(result.getLimit());
            info.setNotify(result.getNotify());
            return info;
        } else {
            new SyncLimitRefreshTask(this, SequentialTask.ExecutorType.Net, listener).execute2(programId);
            return null;
        }
    }

    /**
     * Mirrors isDownloadLimitOver but calls the reading-limit native and queues
     * SyncLimitCheckTask.
     */
    public LimitInfo isReadingLimitOver(String programId, SyncListener listener) {
		if (programId == null) programId = "";
        if (listener == null) {
            NetLimitResult result = isReadingLimitOver(programId);
            statusCode = result.getStatus();
            message = result.getMessage();
            LimitInfo info = new LimitInfo();
            info.setOver(result.isOver());
            info.setLimit(result.getLimit());
            info.setNotify(result.getNotify());
            return info;
        } else {
            new SyncLimitCheckTask(this, SequentialTask.ExecutorType.Net, listener).execute2(programId);
            return null;
        }
    }
	
	/**
	 * These overloads differ from the wrappers above only by the listener parameter, so a call
	 * with one String argument reaches the native method directly.
	 */
	public final native NetLimitResult isReadingLimitOver(String programId);
	public final native NetLimitResult isDownloadLimitOver(String programId);
	
	public static NetSyncBookInformation fetchSyncBookList(SyncService self, int syncType, boolean includeHidden, int page, int pageSize, boolean reverse, String sortKey, boolean includeAll) {
		return self.getSyncBookList(syncType, includeHidden, page, pageSize, reverse, sortKey, includeAll);
	}
	
	public static NetLimitResult fetchReadingLimit(SyncService self, String programId) {
		return self.isReadingLimitOver(programId);
	}
	
	public static NetLimitResult fetchDownloadLimit(SyncService self, String programId) {
		return self.isDownloadLimitOver(programId);
	}
	
	/**
	 * Takes a raw List, so the element type is unchecked; any element that is not a ProgramDetail
	 * fails with a ClassCastException when filterPrograms iterates it.
	 */
	public static List filterSyncablePrograms(SyncService self, List programs) {
		return self.filterPrograms(programs);
	}
}
