/*
 * Fills in a stored bought-book count for analytics when none is recorded yet, on a SequentialTask
 * executor. With firebaseAnalytics enabled and StoreAnalytics.getBookCount at zero or below, it
 * adds the native count of bought books to the number of synced programs whose id is exactly ten
 * characters long. It then stores the sum with setBookCount. onPostExecute does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

public class SyncBookCountTask extends SequentialTask<Void, Void, Boolean> {
    public final LibraryBaseFragment owner;

    public SyncBookCountTask(LibraryBaseFragment fragment, SequentialTask.ExecutorType type) {
        super(type);
        this.owner = fragment;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Every path returns null and onPostExecute ignores the result, so the Boolean carries no
        // outcome.
        if (!AppConfig.firebaseAnalytics) return null;

        final long count = StoreAnalytics.getBookCount();
        // A stored count above zero is kept, so the sync lookup repeats only while the stored
        // value is zero or negative.
        if (count <= 0) {
            long storeCount = NativeMethod4Common.instance.getCountByBoughtBook(null);
            long syncCount = 0;

            SyncService sv = new SyncService();
            // Only the program array of the reply is used.
            SyncBookInformation syncBookInformation = sv.getSyncBookList(0, true, 0, 0, false, "", true, null);

            // A null or empty array adds nothing. Example: ids of length 10, 10 and 9 give
            // syncCount 2, and with storeCount 5 the stored total is 7.
            if ((syncBookInformation.getProgramArray() != null) && (syncBookInformation.getProgramArray().length > 0)) {
                ProgramDetail[] programDetailArray = syncBookInformation.getProgramArray();
                for (ProgramDetail programDetail : programDetailArray) {
                    if (programDetail.getProgramId().length() == 10) {
                        syncCount++;
                    }
                }
            }

            final long total = storeCount + syncCount;
            StoreAnalytics.setBookCount(total);
        }
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {

    }
}
